package com.calmerio.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;

/**
 * Five-tab bar; tabs 1 to 4 switch the ViewPager page without animation, and tab 5 only notifies
 * the listener.
 */
public class TabbarView extends FrameLayout implements View.OnClickListener {

    TabView[] mTabViews = new TabView[5];
    /**
     * Indices line up with mTabViews.
     */
    Boolean [ ] mTabUnread = { false, false, false, false, false, false };

    int mSelectedColor;
    int mUnSelectedColor;
    ViewPager mViewPager;
    OnMoreListener mOnMoreListener;

    public OnMoreListener getOnMoreListener() {
        return mOnMoreListener;
    }

    public void setOnMoreListener(OnMoreListener onMoreListener) {
        mOnMoreListener = onMoreListener;
    }

    public TabbarView(Context context) {
        super(context);
        init(null, 0);
    }

    public TabbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TabbarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        if(attrs!=null) {
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.TabbarView, defStyle, 0);

            mSelectedColor = a.getColor(0, Color.RED);

            // Attribute positions 1 to 5 feed the unread flags of tabs 0 to 4.
            mTabUnread[0] = a.getBoolean(
                    1,
                    false);
            mTabUnread[1] = a.getBoolean(
                    2,
                    false);
            mTabUnread[2] = a.getBoolean(
                    3,
                    false);
            mTabUnread[3] = a.getBoolean(
                    4,
                    false);
            mTabUnread[4] = a.getBoolean(
                    5,
                    false);

            mUnSelectedColor = a.getColor(6, Color.WHITE);

            a.recycle();
        }
        mSelectedColor = getResources().getColor(R.color.white);
        mUnSelectedColor = getResources().getColor(R.color.unselected_tab);
        inflate(getContext(), R.layout.home_tabbar, this);

        // The layout must hold all five ids; a missing one leaves null and the loop below throws.
        mTabViews[0] = (TabView)findViewById(R.id.tabView1);
        mTabViews[1] = (TabView)findViewById(R.id.tabView2);
        mTabViews[2] = (TabView)findViewById(R.id.tabView3);
        mTabViews[3] = (TabView)findViewById(R.id.tabView4);
        mTabViews[4] = (TabView)findViewById(R.id.tabView5);

        for(int i=0;i<mTabViews.length;i++)
        {
            mTabViews[i].setSelectedColor(mSelectedColor);
            mTabViews[i].setUnSelectedColor(mUnSelectedColor);
            mTabViews[i].setOnClickListener(this);
            mTabViews[i].setUnread(mTabUnread[i]);
        }

        // Starts on the first tab, which also applies the caption colours.
        setSelection(0);
    }


    /**
     * An index outside 0 to 4 deselects every tab.
     */
    public void setSelection(int index) {

        for(int i=0;i<mTabViews.length;i++)
        {
            mTabViews[i].setSelection(i==index);
        }
    }

    /**
     * tabNumber must be 0 to 4, or mTabViews throws ArrayIndexOutOfBoundsException.
     */
    public void markTabUnread(int tabNumber, boolean unread) {
        mTabUnread[tabNumber] = unread;
        mTabViews[tabNumber].setUnread(unread);
    }


    /**
     * Reads the flag kept by the view, not mTabUnread.
     */
    public boolean isUnread(int tabNumber) {
        return mTabViews[tabNumber].isUnread();
    }

    /**
     * Must be called before any of the first four tabs is clicked, since onClick uses mViewPager
     * directly.
     */
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        mViewPager = viewPager;
    }

    public void setTab0(boolean unread) {
        markTabUnread(0, unread);
    }

    /**
     * Targets index 2, the tab bound to R.id.tabView3.
     */
    public void setTab3(boolean unread) {
        markTabUnread(2, unread);
    }

    public String getTitle(int index)
    {
        return mTabViews[index].getCaption();
    }

    public interface OnMoreListener {
        void onMoreEvent();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tabView1)
        {
            // false jumps straight to the page without smooth scrolling.
            mViewPager.setCurrentItem(0, false);
            setSelection(0);
        }
        else if(v.getId() == R.id.tabView2)
        {
            mViewPager.setCurrentItem(1, false);
            setSelection(1);

        }
        else if(v.getId() == R.id.tabView3)
        {
            mViewPager.setCurrentItem(2, false);
            setSelection(2);
            // The read state is saved to preferences before the dot is cleared.
            CalmeRioApp.getInstance().getAppPreferences().markTabRead(2, true);
            markTabUnread(2, false);
        }
        else if(v.getId() == R.id.tabView4)
        {
            mViewPager.setCurrentItem(3, false);
            setSelection(3);
        }
        else if(v.getId() == R.id.tabView5)
        {
            // The pager page is not changed; the listener is optional.
            setSelection(4);

            if (mOnMoreListener != null) {
                mOnMoreListener.onMoreEvent();
            }
        }
    }
}
