/*
 * A bottom-sheet view that lists a Menu's items under an optional title and description; the
 * constructor always sets menuType to LIST. Items live in a Menu taken from a PopupMenu and are
 * filled by inflateMenu, or by editing getMenu() and then calling updateMenu. prepareMenuItems
 * flattens that Menu into the items list of SheetMenuItem wrappers, inserting the shared SEPARATOR
 * between groups and around submenus. The inner Adapter, created when the view attaches to a
 * window, reads items directly and chooses one of three row layouts per entry. Row taps pass the
 * wrapped MenuItem to the listener.
 */
package com.calmerio.android.ui.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.MenuRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.calmerio.android.R;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class TitleOnlyMenuSheetView extends FrameLayout {

    /**
     * SEPARATOR is a single shared instance with a null MenuItem and is recognized by identity.
     * isEnabled is false for separators, submenu headers and disabled items, so those rows do not
     * respond to clicks.
     */
    private static class SheetMenuItem {
        private static final SheetMenuItem SEPARATOR = new SheetMenuItem(null);

        private final MenuItem menuItem;

        private SheetMenuItem(MenuItem menuItem) {
            this.menuItem = menuItem;
        }

        public static SheetMenuItem of(MenuItem menuItem) {
            return new SheetMenuItem(menuItem);
        }

        public boolean isSeparator() {
            return this == SEPARATOR;
        }

        public MenuItem getMenuItem() {
            return menuItem;
        }

        public boolean isEnabled() {
            return menuItem != null && !menuItem.hasSubMenu() && menuItem.isEnabled();
        }
    }

    /**
     * Reads the outer items list directly, so it reflects a rebuild once notifyDataSetChanged is
     * called.
     */
    private class Adapter extends BaseAdapter {

        private static final int VIEW_TYPE_NORMAL = 0;
        private static final int VIEW_TYPE_SUBHEADER = 1;
        private static final int VIEW_TYPE_SEPARATOR = 2;

        private final LayoutInflater inflater =
                LayoutInflater.from(TitleOnlyMenuSheetView.this.getContext());

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public SheetMenuItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning false makes the list ask isEnabled per position, which keeps separators and
         * subheaders from being clickable.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return getItem(position).isEnabled();
        }

        @Override
        public int getViewTypeCount() {
            // Must stay 3 to cover the type indices 0 to 2, because the list recycles row views
            // per type index.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            SheetMenuItem item = getItem(position);

            if (item.isSeparator()) {
                return VIEW_TYPE_SEPARATOR;
            }

            // Reached only for non-separators, whose wrapped MenuItem is non-null.
            if (item.getMenuItem().hasSubMenu()) {
                return VIEW_TYPE_SUBHEADER;
            }

            return VIEW_TYPE_NORMAL;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SheetMenuItem item = getItem(position);

            NormalViewHolder holder;
            // A recycled convertView always comes from the same view type, so casting its tag to
            // NormalViewHolder matches what the first branch stored.
            switch (getItemViewType(position)) {
                case VIEW_TYPE_NORMAL:
                    if (convertView == null) {
                        convertView = inflater.inflate(menuType == MenuType.GRID ?
                                        R.layout.sheet_grid_item : R.layout.bottom_sheet_menu_list_item,
                                parent, false);

                        holder = new NormalViewHolder(convertView);
                        convertView.setTag(holder);
                    } else {
                        holder = (NormalViewHolder) convertView.getTag();
                    }

                    holder.bindView(item);
                    break;

                // The subheader layout's root view is cast directly to TextView, so that layout
                // must have a TextView as its root.
                case VIEW_TYPE_SUBHEADER:
                    if (convertView == null) {
                        convertView =
                                inflater.inflate(R.layout.sheet_list_item_subheader, parent, false);
                    }

                    ((TextView) convertView).setText(item.getMenuItem().getTitle());
                    break;

                case VIEW_TYPE_SEPARATOR:
                    if (convertView == null) {
                        convertView =
                                inflater.inflate(R.layout.sheet_list_item_separator, parent, false);
                    }
                    break;
            }

            return convertView;
        }

        /**
         * Caches the label lookup so recycled rows skip findViewById.
         */
        class NormalViewHolder {
            final TextView label;

            NormalViewHolder(View rootView) {
                label = (TextView) rootView.findViewById(R.id.label);
            }

            public void bindView(SheetMenuItem item) {
                label.setText(item.getMenuItem().getTitle());
            }
        }
    }

    public enum MenuType {
        LIST,
        GRID
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    /**
     * Rebuilt from scratch by each prepareMenuItems call and read by the adapter by position.
     */
    private ArrayList<SheetMenuItem> items = new ArrayList<>();
    private final MenuType menuType;
   private AbsListView absListView;
    private final TextView titleView;
    private final TextView decriptionView;
    private int columnWidthDp = 100;
    private Menu menu;
    private Adapter adapter;
    /**
     * Captured before setTitle changes the top padding, so repeated setTitle calls do not add the
     * extra padding twice.
     */
    protected final int originalListPaddingTop;

    public TitleOnlyMenuSheetView(Context context, @Nullable CharSequence title,
                           final OnMenuItemClickListener listener) {

        super(context);
        // The PopupMenu has no anchor and serves only to provide an empty Menu to inflate into.
        menu = new PopupMenu(context, null).getMenu();
        // menuType is final and set only here, so the GRID branches in getView, onMeasure and
        // prepareMenuItems do not run for this view.
        menuType =   TitleOnlyMenuSheetView.MenuType.LIST;

        inflate(context, R.layout.bottom_sheet_title_only_list_sheet_view, this);

        absListView = (AbsListView) findViewById(
                menuType == MenuType.GRID ? R.id.grid : R.id.list);

        // With a null listener, rows are not clickable. The click handler reads adapter, which is
        // assigned in onAttachedToWindow.
        if (listener != null) {
          absListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    listener.onMenuItemClick(adapter.getItem(position).getMenuItem());
                }
            });
        }

        this.titleView = (TextView) findViewById(R.id.title);
        this.decriptionView = (TextView) findViewById(R.id.description);
        this.originalListPaddingTop = absListView.getPaddingTop();

      setTitle(title);

        // Gives the sheet a 16dp elevation; its shadow uses the outline set in onSizeChanged.
        ViewCompat.setElevation(this, Util.dp2px(getContext(), 16));
    }

    public TitleOnlyMenuSheetView(Context context, @StringRes int title,
                           TitleOnlyMenuSheetView.OnMenuItemClickListener listener) {
        this(context, context.getString(title), listener);
    }

    /**
     * Each call appends to the existing menu and then rebuilds items from the whole menu. Passing
     * -1 skips inflation but still rebuilds.
     */
    public void inflateMenu(@MenuRes int menuRes) {
        if (menuRes != -1) {
            MenuInflater menuInflater = new MenuInflater(getContext());
            menuInflater.inflate(menuRes, menu);
        }
        prepareMenuItems();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh adapter is created on every attach. Items prepared before attaching show up
        // because the adapter reads the shared list.
        adapter = new Adapter();
        absListView.setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a width of 1080 px with 100dp columns at density 3 gives 1080 / 300 = 3.6,
        // which truncates to 3 columns.
        if (menuType == MenuType.GRID) {
            ((GridView) absListView)
                    .setNumColumns((int) (MeasureSpec.getSize(widthMeasureSpec) / (columnWidthDp
                            * getResources().getDisplayMetrics().density)));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The outline is a plain rectangle of the new size, which the elevation shadow
            // follows.
            setOutlineProvider(new Util.ShadowOutline(w, h));
        }
    }

    private void prepareMenuItems() {
        items.clear();
        // The typeface is loaded from assets on every rebuild.
        Typeface mTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Light.otf");
        int previousId = 0;
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);

            // Titles are restyled before the visibility check, so hidden top-level items are
            // restyled too. Submenu children keep their titles unchanged.
            SpannableString s = new SpannableString(item.getTitle());
            s.setSpan(new LightTypeFace("", mTypeface), 0, s.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
               item.setTitle(s);

            if (!item.isVisible()) {
                continue;
            }
            // Example for LIST: A (group 0), B (group 1), submenu S titled T with children x and
            // y, then C (group 1) gives A, SEP, B, SEP, T, x, y, SEP, C. C gets no separator
            // because previousId is still 1 from B.
            if (item.hasSubMenu()) {
                SubMenu subMenu = item.getSubMenu();
                if (subMenu.hasVisibleItems()) {
                    if (menuType == MenuType.LIST) {
                        items.add(SheetMenuItem.SEPARATOR);
                        // A submenu with an empty title gets no subheader row, only the leading
                        // separator.
                        if (!TextUtils.isEmpty(item.getTitle())) {
                            items.add(SheetMenuItem.of(item));
                        }
                    }
                    int subMenuSize = subMenu.size();
                    for (int j = 0; j < subMenuSize; j++) {
                        item = subMenu.getItem(j);
                        if (!item.isVisible()) {
                            continue;
                        }
                        items.add(SheetMenuItem.of(item));
                    }
                    // Skips the trailing separator only when the submenu is the last top-level
                    // item.
                    if (menuType == MenuType.LIST && i != menu.size() - 1) {
                        items.add(SheetMenuItem.SEPARATOR);
                    }
                }
            } else {
                int id = item.getGroupId();
                // previousId starts at 0, so a first item in group 0 gets no leading separator.
                if (id != previousId && menuType == MenuType.LIST) {
                    items.add(SheetMenuItem.SEPARATOR);
                }
                previousId = id;
                items.add(SheetMenuItem.of(item));
            }
        }
        // Before attach there is no adapter; the rebuilt list is picked up when onAttachedToWindow
        // creates one.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public Menu getMenu() {
        return menu;
    }

    /**
     * Call this after changing getMenu() directly so the list is rebuilt.
     */
    public void updateMenu() {
        prepareMenuItems();
    }

    public MenuType getMenuType() {
        return menuType;
    }

    public void setTitle(@StringRes int res) {
        setTitle(getResources().getText(res));
    }

    /**
     * With an empty or null title, the title is hidden and the list's top padding becomes the
     * original value plus 8dp. Otherwise the original padding is restored.
     */
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            absListView.setPadding(absListView.getPaddingLeft(), originalListPaddingTop,
                    absListView.getPaddingRight(), absListView.getPaddingBottom());
        } else {
            titleView.setVisibility(View.GONE);
            absListView.setPadding(absListView.getPaddingLeft(),
                    originalListPaddingTop + Util.dp2px(getContext(), 8),
                    absListView.getPaddingRight(), absListView.getPaddingBottom());
        }
    }

    /**
     * An empty or null description hides the description view.
     */
    public void setDescription(CharSequence description) {
        if (!TextUtils.isEmpty(description)) {
            decriptionView.setText(description);
        } else {
            decriptionView.setVisibility(View.GONE);
        }
    }

    /**
     * Used only by the GRID column calculation in onMeasure.
     */
    public void setColumnWidthDp(int dp) {
        this.columnWidthDp = dp;
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public CharSequence getDescription() {
        return decriptionView.getText();
    }

    static class Util {

        static int dp2px(Context context, float dp) {
            // Converts dp to pixels and rounds. Example: 16dp at density 2.625 is 42.0, which
            // rounds to 42 px.
            return Math.round(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                            context.getResources().getDisplayMetrics()));
        }

        private Util() {
            // Throwing here blocks instantiation even through reflection.
            throw new AssertionError("No Instances");
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        static class ShadowOutline extends ViewOutlineProvider {
            int h;
            int w;

            ShadowOutline(int w, int h) {
                this.w = w;
                this.h = h;
            }

            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the size captured in onSizeChanged, not the view's current bounds.
                outline.setRect(0, 0, w, h);
            }
        }
    }

}
