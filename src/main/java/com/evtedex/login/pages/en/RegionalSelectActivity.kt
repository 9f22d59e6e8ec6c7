/*
 * Lets the user pick a region from a list loaded from the server. onCreate reads the mode and the
 * current selection, wires the search box and loads. load splits the response into the commonly
 * used entries and all entries, sorts the latter by pinyin, and pairs each with its search fields.
 * showQuery rebuilds the adapter for each text: an empty query lists the common entries, then all
 * entries under letter headers, and any other query lists the matching entries without headers.
 */
package com.evtedex.login.pages.en

import android.os.Bundle
import android.text.Editable
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtedex.commonlib.BaseActivity
import com.evtedex.commonlib.interfaces.SimpleTextWatcher
import com.evtedex.commonlib.model.RegionalSelectContract
import com.evtedex.commonlib.model.RegionalSelectItem
import com.evtedex.commonlib.model.RegionalSelectMode
import com.evtedex.commonlib.model.account.MobileCountryCode
import com.evtedex.commonlib.task.schedulers.SchedulerProvider
import com.evtedex.commonlib.utils.ErrorUtils
import com.evtedex.login.R
import com.evtedex.login.data.remote.RegionalSelectApi
import com.evtedex.login.present.model.IndexedRegionalItem
import com.evtedex.login.present.model.RegionalPinyinConverter
import com.evtedex.login.present.model.RegionalPinyinOverrides
import com.evtedex.login.present.model.RegionalPinyinResult
import java.util.Locale

/**
 * Region select screen (action RegionalSelectContract.ACTION_SELECT): the commonly used entries,
 * then all entries under their initial letter. Typing filters all entries by name, pinyin, pinyin
 * initials, code or dialling code. A pick finishes with RESULT_SELECTED and the item.
 */
class RegionalSelectActivity : BaseActivity() {
    private lateinit var recyclerView: RecyclerView
    /**
     * This default also applies when the extra is missing or is not a RegionalSelectMode.
     */
    private var mode: RegionalSelectMode = RegionalSelectMode.PHONE_AREA_CODES
    private var currentId: String? = null
    private var commonlyUsed: List<RegionalSelectItem> = emptyList()
    /**
     * Sorted by full pinyin and empty until a load succeeds, so a search typed before then shows
     * nothing.
     */
    private var all: List<IndexedRegionalItem> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_regional_select)
        mTitleBar.setCenterTitleView(getString(R.string.regional_select_title))
        mode = intent.getSerializableExtra(RegionalSelectContract.EXTRA_MODE) as? RegionalSelectMode
            ?: RegionalSelectMode.PHONE_AREA_CODES
        currentId = intent.getStringExtra(RegionalSelectContract.EXTRA_CURRENT_ID)
        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        findViewById<EditText>(R.id.et_search)!!.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                showQuery(editable.toString())
            }
        })
        load()
    }

    private fun load() {
        showLoading()
        mCompositeSubscription.add(
            RegionalSelectApi.create().getRegions()
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe({ model ->
                    dismissLoading()
                    val data = model.Data
                    // On a failed or empty response the server message is shown, and the lists
                    // keep their previous contents.
                    if (!model.isSuccess || data == null) {
                        showPopErrorTips(model.Message)
                        return@subscribe
                    }
                    val (common, everything) = data.toItems(mode)
                    commonlyUsed = common
                    // Each entry's pinyin is computed once for the sort and reused to build its
                    // index. Entries whose full pinyin starts with b, a, c come out in the order
                    // a, b, c.
                    all = everything.map { it to pinyinOf(it) }
                        .sortedBy { it.second.full }
                        .map { (item, pinyin) -> index(item, pinyin) }
                    // Draws the unfiltered list: common entries first, then every entry.
                    showQuery("")
                }, {
                    dismissLoading()
                    showPopErrorTips(ErrorUtils.checkErrorType(it, this).message)
                })
        )
    }

    private fun showQuery(text: String) {
        // The query goes through the same normalization as the area field in index, so both sides
        // compare in the same form.
        val query = RegionalPinyinConverter.normalizeSearchText(text)
        val items: List<RegionalSelectItem>
        val labels: List<CharSequence?>
        if (query.isEmpty()) {
            val sorted = all.map { it.item }
            items = commonlyUsed + sorted
            // labels runs parallel to items. The first common entry gets the common header and the
            // rest get null. In the sorted part a letter appears only where the initial changes;
            // initials A, A, B give "A", null, "B".
            labels = commonlyUsed.indices.map { if (it == 0) getString(R.string.regional_select_common) else null } +
                sorted.indices.map { i ->
                    val letter = initialOf(sorted[i])
                    if (i == 0 || letter != initialOf(sorted[i - 1])) letter else null
                }
        } else {
            items = all.filter { it.matches(query) }.map { it.item }
            // Filtered results carry no headers.
            labels = items.map { null }
        }
        // The adapter is replaced on each text change, and it looks up headers by position in the
        // labels built for this list.
        val adapter = MobileCodeAdapter(items.map { toCode(it) }) { position -> labels[position] }
        // When currentId is null or absent the result is -1. An entry in both the common and the
        // full list is marked only at its first, common position.
        adapter.setSelectedIndex(items.indexOfFirst { it.id == currentId })
        adapter.setItemClickListener { _, position ->
            setResult(RegionalSelectContract.RESULT_SELECTED, RegionalSelectContract.createResultIntent(items[position]))
            finish()
        }
        recyclerView.adapter = adapter
    }

    private fun pinyinOf(item: RegionalSelectItem): RegionalPinyinResult =
        RegionalPinyinOverrides.get(item.countryCode) ?: RegionalPinyinConverter.convert(item.area)

    /**
     * Empty fields are dropped before indexing. The country code is lowercased with Locale.ROOT so
     * the device language cannot change its letters.
     */
    private fun index(item: RegionalSelectItem, pinyin: RegionalPinyinResult): IndexedRegionalItem {
        val fields = listOf(
            RegionalPinyinConverter.normalizeSearchText(item.area),
            pinyin.full,
            pinyin.initials,
            item.countryCode.lowercase(Locale.ROOT),
            item.value,
            item.show
        ).filter { it.isNotEmpty() }
        return IndexedRegionalItem(item, pinyin.initials, fields)
    }

    /**
     * The item's own initial comes first; otherwise the first letter of the full pinyin is used,
     * and an empty pinyin gives an empty header.
     */
    private fun initialOf(item: RegionalSelectItem): String =
        item.initial.ifEmpty { pinyinOf(item).full.take(1) }.uppercase(Locale.ROOT)

    /**
     * exampleNumber is set after construction because the constructor does not take it.
     */
    private fun toCode(item: RegionalSelectItem): MobileCountryCode =
        MobileCountryCode(item.id, item.area, item.value, item.show, item.showCase, item.countryCode,
            item.defaultSelected, item.pattern).also { it.exampleNumber = item.exampleNumber }
}
