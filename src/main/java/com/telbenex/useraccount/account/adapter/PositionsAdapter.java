/*
 * Shows position groups as an expandable list whose group headers show the name and child count,
 * and whose children are drawn by a PositionsAdapterFactory. Factories are registered per group
 * type string with addAdapterFactory, and factoryOf looks up a group's type, falling back to a
 * StockPositionsAdapterFactory. The factoryTypes list gives each factory class a stable index,
 * which getChildType reports. As a result, the list only hands a recycled child view to a group
 * drawn by the same factory class.
 */
package com.telbenex.useraccount.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evtedex.commonlib.model.CapitalSymbol;
import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.adapter.positions.factory.PositionsAdapterFactory;
import com.telbenex.useraccount.account.adapter.positions.factory.StockPositionsAdapterFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Position groups (stock, option, strategy, ...) with their rows. Each group type draws its rows
 * with the factory registered for it; types without one use the stock rows.
 */
public class PositionsAdapter extends BaseExpandableListAdapter {

    public static class PositionGroup {
        public String type;
        public String name;
        /**
         * Defaults to an empty list so counts and titles work when the constructor gets null; a
         * non-null list is kept as given.
         */
        public List<CapitalSymbol> mChildList = new ArrayList<>();

        public PositionGroup(String type, String name, List<CapitalSymbol> children) {
            this.type = type;
            this.name = name;
            if (children != null) {
                mChildList = children;
            }
        }
    }

    protected final Context context;
    protected final List<PositionGroup> data;
    /**
     * The tab this list belongs to ("all", "stock", ...).
     */
    protected final String fragmentType;
    /**
     * Maps a group type to a factory instance; registering the same type again replaces the
     * earlier factory.
     */
    private final Map<String, PositionsAdapterFactory> factories = new HashMap<>();
    /**
     * Factory classes in order of first registration; a class's index here is its child view type.
     */
    private final List<Class<?>> factoryTypes = new ArrayList<>();
    private final PositionsAdapterFactory defaultFactory = new StockPositionsAdapterFactory();

    public PositionsAdapter(Context context, List<PositionGroup> data, String fragmentType) {
        this.context = context;
        this.data = data;
        this.fragmentType = fragmentType;
        // Puts the stock class at index 0 so groups that fall back to the default factory report
        // view type 0.
        factoryTypes.add(StockPositionsAdapterFactory.class);
    }

    public void addAdapterFactory(String groupType, Class<? extends PositionsAdapterFactory> factoryClass) {
        try {
            // Uses the class's public no-argument constructor; an abstract class, or one without
            // such a constructor, ends as IllegalArgumentException.
            factories.put(groupType, factoryClass.newInstance());
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalArgumentException(e);
        }
        // Each class is listed once, so two group types sharing a factory class also share a view
        // type.
        if (!factoryTypes.contains(factoryClass)) {
            factoryTypes.add(factoryClass);
        }
    }

    private PositionsAdapterFactory factoryOf(int groupPosition) {
        // A type with no registered factory, including a null type, gets the default.
        PositionsAdapterFactory factory = factories.get(getGroup(groupPosition).type);
        return factory == null ? defaultFactory : factory;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return data.get(groupPosition).mChildList.size();
    }

    @Override
    public PositionGroup getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public CapitalSymbol getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).mChildList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getChildTypeCount() {
        // Fixed number of child view types; every index getChildType returns from factoryTypes has
        // to stay below it.
        return 5;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // With one class registered besides the stock one, its groups give 1 and unregistered
        // types give 0.
        return factoryTypes.indexOf(factoryOf(groupPosition).getClass());
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_position_group, parent, false);
        }
        PositionGroup group = getGroup(groupPosition);
        TextView title = convertView.findViewById(R.id.tv_position_group_name);
        // E.g. name "Stocks" with 3 children shows "Stocks (3)".
        title.setText(group.name + " (" + group.mChildList.size() + ")");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PositionsAdapterFactory factory = factoryOf(groupPosition);
        // Only new views come from the factory; a recycled view is rebound as is, which relies on
        // getChildType keeping different factories' views apart.
        if (convertView == null) {
            convertView = factory.createView(context, parent);
        }
        factory.bindView(convertView, getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
