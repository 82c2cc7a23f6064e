/*
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview:library), which is not served here,
 * under the names the app calls. A ListView whose rows, when swiped sideways, slide aside to show
 * the menu that the menu creator built for their view type; tapping a menu item calls the menu
 * item listener, and the swipe listener hears when a swipe starts and ends.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * Offers less than the library's list: it has no open or close interpolators and no way to open a
 * row's menu from code.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Hears taps on menu items.
     */
    public interface a {
        /**
         * @param index the item's place in the menu
         * @return true to keep the menu open, false to close it
         */
        boolean a(int position, com.baoyz.swipemenulistview.a menu, int index);
    }

    /**
     * Hears swipes of rows that have a menu.
     */
    public interface c {
        /** A swipe of the row at position started. */
        void a(int position);

        /** The finger was lifted; the row's menu is now open or closed. */
        void b(int position);
    }

    private final int touchSlop;
    private com.baoyz.swipemenulistview.c menuCreator;
    private a menuItemClickListener;
    private c swipeListener;
    /** 1: swipe to the left, the menu is on the right; -1: swipe to the right, menu on the left. */
    private int direction = 1;

    private Row touchedRow;
    private Row openRow;
    private float downX;
    private float downY;
    private float downOffset;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(com.baoyz.swipemenulistview.c menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(a listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnSwipeListener(c listener) {
        this.swipeListener = listener;
    }

    /**
     * @param direction 1 to swipe rows to the left (menu on the right), -1 to the right
     */
    public void setSwipeDirection(int direction) {
        this.direction = direction < 0 ? -1 : 1;
    }

    /**
     * Shows the adapter's rows, each able to open the menu made for its view type.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Slides the open menu, if any, shut.
     */
    public void a() {
        if (openRow != null) {
            openRow.slideTo(0f);
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (swiping || startsSwipe(ev)) {
                    touchedRow.setOffset(downOffset - (ev.getX() - downX) * direction);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    Row row = touchedRow;
                    // Only the distance decides here: past half the menu width the row opens,
                    // otherwise it closes; the library also opens the menu on a quick fling
                    // shorter than that.
                    if (row.offset > row.menuWidth() / 2f) {
                        row.slideTo(row.menuWidth());
                        openRow = row;
                    } else {
                        row.slideTo(0f);
                    }
                    if (swipeListener != null) {
                        swipeListener.b(row.position);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Notes where the touch began and closes a menu open on another row.
     */
    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        touchedRow = null;
        int position = pointToPosition((int) downX, (int) downY);
        if (position != INVALID_POSITION) {
            View child = getChildAt(position - getFirstVisiblePosition());
            if (child instanceof Row) {
                touchedRow = (Row) child;
            }
        }
        if (openRow != null && openRow != touchedRow) {
            a();
        }
        downOffset = touchedRow == null ? 0f : touchedRow.offset;
    }

    /**
     * A swipe starts when the finger has moved sideways past the touch slop, more than up or down,
     * on a row that has a menu. The list's own handling of the touch is cancelled then.
     */
    private boolean startsSwipe(MotionEvent ev) {
        if (swiping) {
            return true;
        }
        float dx = ev.getX() - downX;
        if (touchedRow == null || touchedRow.menuWidth() == 0 || Math.abs(dx) <= touchSlop
                || Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
            return false;
        }
        swiping = true;
        if (swipeListener != null) {
            swipeListener.a(touchedRow.position);
        }
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    private void onMenuItemClicked(Row row, int index) {
        boolean keepOpen = menuItemClickListener != null
                && menuItemClickListener.a(row.position, row.menu, index);
        if (!keepOpen && row == openRow) {
            a();
        }
    }

    /**
     * A row: the adapter's view over the menu, which shows as the view slides aside.
     */
    private final class Row extends FrameLayout {
        final View content;
        final com.baoyz.swipemenulistview.a menu;
        final LinearLayout menuView;
        int position;
        float offset;

        Row(View content, com.baoyz.swipemenulistview.a menu) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.items.size(); i++) {
                final int index = i;
                d item = menu.items.get(i);
                // Each item shows only its icon over its background; the library's item view also
                // shows the item's title text.
                ImageView itemView = new ImageView(getContext());
                if (item.backgroundResId != 0) {
                    itemView.setBackground(ContextCompat.getDrawable(item.context, item.backgroundResId));
                }
                itemView.setImageDrawable(item.icon);
                itemView.setScaleType(ImageView.ScaleType.CENTER);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClicked(Row.this, index);
                    }
                });
                menuView.addView(itemView, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
            menuView.setVisibility(GONE);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    (direction > 0 ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL));
            ViewGroup.LayoutParams params = content.getLayoutParams();
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
                    params == null ? LayoutParams.WRAP_CONTENT : params.height));
        }

        int menuWidth() {
            int width = 0;
            for (d item : menu.items) {
                width += item.width;
            }
            return width;
        }

        /**
         * Slides the view aside by offset pixels (kept between closed and fully open).
         */
        void setOffset(float offset) {
            content.animate().cancel();
            this.offset = Math.max(0f, Math.min(offset, menuWidth()));
            menuView.setVisibility(this.offset > 0f ? VISIBLE : GONE);
            content.setTranslationX(-this.offset * direction);
        }

        void slideTo(final float target) {
            offset = target;
            if (target > 0f) {
                menuView.setVisibility(VISIBLE);
            }
            content.animate().translationX(-target * direction).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (offset == 0f) {
                        menuView.setVisibility(GONE);
                    }
                }
            });
        }

        void bind(int position) {
            this.position = position;
            if (openRow == this) {
                openRow = null;
            }
            setOffset(0f);
        }
    }

    /**
     * Hands everything to the app's adapter, and puts each of its views in a Row.
     */
    private final class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : null;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null || row.content != content) {
                com.baoyz.swipemenulistview.a menu = new com.baoyz.swipemenulistview.a(adapter.getItemViewType(position));
                if (menuCreator != null) {
                    menuCreator.a(menu);
                }
                row = new Row(content, menu);
            }
            row.bind(position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
