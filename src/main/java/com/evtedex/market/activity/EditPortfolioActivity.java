/*
 * Lets the user reorder and delete watchlist symbols and saves the result, either to the server
 * (when logged in) or only to the local "portfolio" cache. initData splits the incoming symbols
 * into rows with positions, which are kept aside, and plain watch rows, which the drag-sort list
 * shows. Deletions happen in the list first and are committed only when the title-bar button calls
 * dealSaveComplete. A server delete that succeeds chains into a sort submit. Every successful path
 * writes holdings followed by watch rows to the memory and disk caches, then finishes with
 * RESULT_OK.
 */
package com.evtedex.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.manager.ObjectSaveManager;
import com.evtedex.commonlib.model.CapitalSymbol;
import com.evtedex.commonlib.model.MainCapitalSymbol;
import com.evtedex.commonlib.utils.CollectionUtils;
import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.utils.StockCacheManager;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.market.R;
import com.evtedex.market.adapter.EditPortListAdapter;
import com.evtedex.market.databinding.ActivityEditprotfolioLayoutBinding;
import com.evtedex.market.model.market.PortfolioParameter;
import com.evtedex.market.net.MarketNetManager;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.OnCheckListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class EditPortfolioActivity extends BaseActivity implements OnCheckListener {

	/**
	 * Message code the handler reacts to by moving a row's check state; the "from" and "to"
	 * positions travel in the message Bundle.
	 */
	public static final int EDIT_2TOP = 10;

	ActivityEditprotfolioLayoutBinding binding;

	private int uncheckedTextColor;
	private int checkedTextColor;
	/**
	 * Symbols with a non-empty positionList; they never appear in the list but are written ahead
	 * of the watch rows on every save.
	 */
	private ArrayList holdingList;
	private ArrayList watchList;
	/**
	 * Reused buffer that each save rebuilds as holdings followed by watch rows.
	 */
	private ArrayList saveList;
	private EditPortListAdapter adapter;
	/**
	 * Symbols removed from the list but not yet committed; a failed server delete puts them back
	 * into watchList.
	 */
	private ArrayList selectedList;
	private View.OnClickListener deleteClickListener;

	/**
	 * Set by deleteSelect and cleared by delete, so a pending removal is sent at most once per
	 * finish.
	 */
	private boolean pendingDelete;

	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case EDIT_2TOP:
						Bundle bundle = msg.getData();
						int from = bundle.getInt("from");
						int to = bundle.getInt("to");
						// Keeps check marks on the same symbols after the adapter has moved a row.
						binding.editportListview.moveCheckState(from, to);
						break;
				}
			}
		};
	}

	/**
	 * Delete callback for logged-in users; a non-empty response lists the symbols the server kept.
	 */
	private Subscriber createDeleteSubscriber() {
		return new Subscriber() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				// On a failed request, every removed symbol is appended back to the end of the
				// list.
				watchList.addAll(selectedList);
				adapter.updateAdapterDatas(watchList);
				dissmissLoading();
				binding.editportListview.clearChoices();
				selectedList.clear();
				ToastUtils.showShort(EditPortfolioActivity.this, R.drawable.toast_symbol_cancle, getString(R.string.editportfolio_delect_fail));
			}

			@Override
			public void onNext(Object o) {
				ArrayList listVector = (ArrayList) o;
				// A symbol is restored only if it matches a returned entry; e.g. with A and B
				// selected and only B returned, B is re-added, A stays deleted, and the
				// partial-failure toast shows without saving the order.
				if (listVector != null && listVector.size() > 0) {
					int selectSize = selectedList.size();
					int netSize = listVector.size();
					for (int i = 0; i < selectSize; i++) {
						//判断vector里面是否有这个
						boolean isDelete = true;
						for (int j = 0; j < netSize; j++) {
							PortfolioParameter temp = (PortfolioParameter) listVector.get(j);
							// Rebuilds a symbol from symbol, type and exchange code so it can be
							// compared with equals against the selected entry.
							MainCapitalSymbol temp_msymbol = new CapitalSymbol();
							temp_msymbol.Symbol = temp.symbol;
							temp_msymbol.StockType = temp.type;
							temp_msymbol.ExchangeCode = temp.exchangeCode;

							CapitalSymbol selectSymbol = (CapitalSymbol) selectedList.get(i);
							if (selectSymbol.equals(temp_msymbol)) {
								isDelete = false;
							}
						}
						if (!isDelete) {
							watchList.add((CapitalSymbol) selectedList.get(i));
						}
					}

					dissmissLoading();
					adapter.updateAdapterDatas(watchList);// 更新列表
					ToastUtils.showShort(EditPortfolioActivity.this, R.drawable.toast_symbol_cancle, getString(R.string.editportfolio_partfail));
					binding.editportListview.clearChoices();
					selectedList.clear();
				} else {
					binding.editportListview.clearChoices();
					selectedList.clear();
					submitSort(watchList);
				}
			}

		};
	}

	/**
	 * Sort-save callback; success writes the cache and closes the screen, while failure only
	 * toasts and stays open.
	 */
	private Subscriber createSaveSubscriber() {
		return new Subscriber() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				ToastUtils.showShort(EditPortfolioActivity.this, R.drawable.toast_symbol_cancle, getString(R.string.editportfolio_save_fail));
				dissmissLoading();
			}

			@Override
			public void onNext(Object o) {
				saveList.clear();
				if (null != holdingList) {
					saveList.addAll(holdingList);
				}
				if (null != watchList) {
					saveList.addAll(watchList);
				}
				StockCacheManager.getInstance().addToMemoryCache("portfolio", saveList);
				StockCacheManager.saveObject(saveList, "portfolio");

				dissmissLoading();
				ToastUtils.showShort(EditPortfolioActivity.this, R.drawable.toast_symbol_ok, getString(R.string.editportfolio_success));

				// Tells the caller the portfolio changed before closing.
				setResult(RESULT_OK);
				finish();
			}
		};
	}

	//提交排序
	private void submitSort(ArrayList list) {
		mCompositeSubscription.add((Disposable) MarketNetManager.getIns().editPortfolioSort(list).subscribeWith(createSaveSubscriber()));
	}

	/**
	 * Takes the list handed over through the static ObjectSaveManager.capitalSymbols field and
	 * nulls it so the next open does not reuse it; falls back to a copy of the cached "portfolio"
	 * list.
	 */
	private void initData() {
		this.holdingList = new ArrayList();
		this.saveList = new ArrayList();
		watchList = new ArrayList();
		selectedList = new ArrayList();
		Intent itent = getIntent();
		ArrayList watchSymbolvect = null;
		if (null != itent) {
			watchSymbolvect = ObjectSaveManager.capitalSymbols;
			ObjectSaveManager.capitalSymbols = null;
		}

		if (watchSymbolvect == null) {//读取缓存
			watchSymbolvect = new ArrayList();
			watchSymbolvect.addAll(StockCacheManager.getInstance().getFromMemoryCache("portfolio"));
		}

		int watchSize = watchSymbolvect.size();
		for (int i = 0; i < watchSize; i++) {
			// Rows with positions are held back from editing; only the rest go to watchList and
			// the adapter.
			if (CollectionUtils.isNotEmpty(((CapitalSymbol) watchSymbolvect.get(i)).positionList)) {
				this.holdingList.add((CapitalSymbol) watchSymbolvect.get(i));
			} else {
				this.watchList.add((CapitalSymbol) watchSymbolvect.get(i));
			}
		}

	}

	/**
	 * Title-bar "finish" handler; a pending delete takes priority, otherwise the adapter's current
	 * order is saved.
	 */
	public void dealSaveComplete() {
		showLoading(false);
		BbEnv.sortFlag = 0;
		// If selectedList is empty after deleteSelect found nothing checked, pendingDelete may
		// still be true, and this falls through to a plain save.
		if (null != selectedList && selectedList.size() > 0 && pendingDelete) {
			delete();
		} else {
			if (AccountManager.getIns().isLogin()) {
				watchList = adapter.getDatas();
				submitSort(watchList);
			} else {
				// Logged out: the drag order exists only in the adapter, so it is read back before
				// writing the cache.
				watchList = adapter.getDatas();
				saveList.clear();
				if (null != holdingList) {
					saveList.addAll(holdingList);
				}
				if (null != watchList) {
					saveList.addAll(watchList);
				}
				StockCacheManager.getInstance().addToMemoryCache("portfolio", saveList);
				StockCacheManager.saveObject(saveList, "portfolio");

				dissmissLoading();
				ToastUtils.showShort(EditPortfolioActivity.this, R.drawable.toast_symbol_ok, getString(R.string.editportfolio_success));

				setResult(RESULT_OK);
				finish();
			}
		}
	}

	public void delete() {
		pendingDelete = false;
		if (AccountManager.getIns().isLogin()) {
			// The server gets the whole selected list at once; the order is submitted only after
			// this reply, from the delete callback.
			mCompositeSubscription.add((Disposable) MarketNetManager.getIns().editPortfolioDelete(selectedList).subscribeWith(createDeleteSubscriber()));
		} else {
			// 本地将选中的删掉
			watchList = adapter.getDatas();
			saveList.clear();
			if (null != holdingList) {
				saveList.addAll(holdingList);
			}
			if (null != watchList) {
				saveList.addAll(watchList);
			}
			StockCacheManager.getInstance().addToMemoryCache("portfolio", saveList);
			StockCacheManager.saveObject(saveList, "portfolio");

			dissmissLoading();
			ToastUtils.showShort(EditPortfolioActivity.this, R.drawable.toast_symbol_ok, getString(R.string.editportfolio_success));

			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Removes checked rows from the visible list right away but defers the commit; the removed
	 * symbols stay in selectedList.
	 */
	public void deleteSelect() {
		pendingDelete = true;
		watchList = adapter.getDatas();
		if (null == selectedList) {
			selectedList = new ArrayList();
		} else {
			selectedList.clear();
		}
		int size;
		if (watchList != null) {
			size = watchList.size();
			for (int i = 0; i < size; i++) {
				if (binding.editportListview.isItemChecked(i)) {
					// indexOf guards against adding the same symbol twice.
					if (selectedList.indexOf(watchList.get(i)) == -1) {
						selectedList.add((CapitalSymbol) watchList.get(i));
					}
				}
			}
		}

		int count = selectedList.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				watchList.remove(selectedList.get(i));
			}
			binding.editportListview.clearChoices();
			adapter.updateAdapterDatas(watchList);
		} else {
			ToastUtils.showShort(this, R.drawable.toast_symbol_warn, getString(R.string.editportfolio_selectdelete));
		}
		// Refreshes the delete button and the select-all label after the check marks were cleared.
		onChanged();
	}

	private void initTitleBar() {
		mTitleBar.setCenterTitleView(getString(R.string.title_editportfolio));
		mTitleBar.setLeftTextViewContent(getString(R.string.finis));
		mTitleBar.setLeftTextViewOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dealSaveComplete();
			}
		});
	}

	private void initView() {
		binding.editportSelectall.setOnClickListener(v -> toggleSelectAll());

		DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
			@Override
			public void drop(int from, int to) {
				// E.g. dragging row 0 to 2 removes it and inserts it at 2; moveCheckState then
				// makes its check mark follow it.
				if (from != to) {
					CapitalSymbol item = (CapitalSymbol) adapter.getItem(from);
					adapter.remove(from);
					adapter.insert(item, to);
					binding.editportListview.moveCheckState(from, to);

				}
			}
		};
		// Needs mHandler, so initHandler has to run before initView; the adapter also gets this
		// activity as its check listener.
		adapter = new EditPortListAdapter(this, watchList, mHandler, this);

		binding.editportListview.setAdapter(adapter);
		binding.editportListview.setDropListener(onDrop);
		binding.editportListview.setDragEnabled(true);
		binding.editportListview.clearChoices();
		deleteClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteSelect();
			}
		};
	}

	/**
	 * The button label decides the action: "select all" checks every row and fills selectedList;
	 * otherwise all checks are cleared.
	 */
	void toggleSelectAll() {
		watchList = adapter.getDatas();
		if (null == watchList || watchList.size() == 0)
			return;
		if (binding.editportSelectall.getText().equals(getString(R.string.select_all))) {
			selectedList.clear();
			for (int i = 0, size = watchList.size(); i < size; i++) {
				binding.editportListview.setItemChecked(i, true);
				selectedList.add((CapitalSymbol) watchList.get(i));
			}
			binding.editportSelectall.setText(getString(R.string.select_all_cancel));
		} else {
			binding.editportListview.clearChoices();
			selectedList.clear();
			binding.editportSelectall.setText(getString(R.string.select_all));
		}
	}

	/**
	 * Called when checks change; with none checked the delete button is greyed out and its
	 * listener removed.
	 */
	@Override
	public void onChanged() {
		if (binding.editportListview.getCheckedItemCount() == 0) {
			binding.editportDelete.setTextColor(uncheckedTextColor);
			binding.editportDelete.setText(getString(R.string.delete_selected));
			binding.editportDelete.setOnClickListener(null);
			binding.editportSelectall.setText(getString(R.string.select_all));
		} else {
			binding.editportDelete.setTextColor(checkedTextColor);
			// E.g. 3 checked rows give "delete_selected(3)"; if all rows are checked, the
			// select-all button switches to the cancel label.
			binding.editportDelete.setText(getString(R.string.delete_selected) + "(" + binding.editportListview.getCheckedItemCount() + ")");
			binding.editportDelete.setOnClickListener(deleteClickListener);
			if (binding.editportListview.getCheckedItemCount() == adapter.getCount()) {
				binding.editportSelectall.setText(getString(R.string.select_all_cancel));
			} else {
				binding.editportSelectall.setText(getString(R.string.select_all));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The unchecked colour depends on the "isWhiteStyle" preference; the checked colour is
		// fixed.
		super.onCreate(savedInstanceState);
		if (SPUtility.getBoolean2SP("isWhiteStyle")) {
			uncheckedTextColor = getResources().getColor(R.color.SC6);// 置灰后灰色字体
		} else {
			uncheckedTextColor = getResources().getColor(R.color.SC3);// 置灰后灰色字体
		}
		checkedTextColor = getResources().getColor(R.color.SC8);
		binding = ActivityEditprotfolioLayoutBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		initTitleBar();
		initData();
		initHandler();
		initView();
	}

	/**
	 * Removes the check state together with the row so the remaining check marks stay on their own
	 * rows.
	 */
	public void remove(int index) {
		adapter.remove(index);
		binding.editportListview.removeCheckState(index);
	}
}
