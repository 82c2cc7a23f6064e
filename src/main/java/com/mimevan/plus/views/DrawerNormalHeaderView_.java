package com.mimevan.plus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mimevan.plus.R;

import org.a.a.b.a;
import org.a.a.b.b;
import org.a.a.b.c;

/**
 * Header views exist only after onFinishInflate has run.
 */
public final class DrawerNormalHeaderView_
    extends LabeledFrameLayout
    implements a, b
{

    private boolean inflated = false;
    private final c viewBinder = new c();

    public DrawerNormalHeaderView_(Context context) {
        super(context);
        initBinder();
    }

    public DrawerNormalHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder();
    }

    public DrawerNormalHeaderView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinder();
    }

    public DrawerNormalHeaderView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initBinder();
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps repeat calls from inflating the layout a second time into this view.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_drawer_normal_header, this);
            viewBinder.a((a) this);
        }
        super.onFinishInflate();
    }

    private void initBinder() {
        c lastInjectionScope = c.a(viewBinder);
        c.a((b) this);
        c.a(lastInjectionScope);
    }

    @Override
    public<T extends View> T a(int id) {
        return ((T) findViewById(id));
    }

    /**
     * The ids must exist in view_drawer_normal_header. A missing id leaves the field null.
     */
    @Override
    public void a(a hasViews) {
        // Both fields stay null until this runs, so nothing may use them before inflation
        // finishes.
        primaryText = ((TextView) hasViews.a(R.id.full_name_view));
        secondaryText = ((TextView) hasViews.a(R.id.user_email_view));
    }

}
