/*
 * Binds a brand config item to a card that shows an app's icon, name, title and description, plus
 * either that app's installed version or a "get it" button. accept fills the views from the config
 * and stores its package name. The two click handlers later use that stored name to open the app,
 * so accept must run before either handler fires. The view fields are not assigned in this class,
 * and they are read here without null checks.
 */
package com.mimevan.android.common.views.list;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.fragments.settings.AboutFragment;
import com.mimevan.android.common.model.BrandConfig;
import com.mimevan.android.common.model.ItemConsumer;
import com.mimevan.android.common.model.ListHeaderItem;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.resources.AppResources;

public class AboutItemView extends FrameLayout
        implements ItemConsumer<ListHeaderItem>
{
    protected ViewGroup rootView;
    protected TextView nameView;
    protected TextView titleView;
    protected TextView contentView;
    protected TextView getItButton;
    protected TextView versionView;

    private String appPackage;

    public AboutItemView(Context context) {
        super(context);
    }

    /**
     * Sets the root view's width to the static width held by AboutFragment. rootView must already
     * be assigned and must already have layout params, or this throws.
     */
    protected void applyFullWidth(){
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.width = AboutFragment.itemWidth;
        rootView.setLayoutParams(params);
    }

    @Override
    public void accept(ListHeaderItem item) {
        BrandConfig config = item.getValue();

        ViewUtils.setStartDrawable(nameView, ResourcesCompat.getDrawable(getResources(), config.iconRes, null));
        nameView.setText(config.nameRes);
        nameView.setTextColor(ResourcesCompat.getColor(getResources(), config.colorRes, null));
        titleView.setText(config.titleRes);
        contentView.setText(config.contentRes);

        // A non-null version string means the app is installed. In that case the version line is
        // shown tinted in the brand colour and the get-it button is hidden. Otherwise the version
        // line is hidden and the button is shown.
        String string = AppHelper.getAppVersion(config.packageName);
        if (string != null) {
            versionView.setText(getContext().getString(AppResources.StringIds.pm_about_you_have_version, string));
            versionView.setTextColor(ResourcesCompat.getColor(getResources(), config.colorRes, null));
            versionView.setVisibility(VISIBLE);
            getItButton.setVisibility(View.GONE);
        }
        else {
            versionView.setVisibility(View.GONE);
            getItButton.setVisibility(VISIBLE);
        }

        // Stored last so the click handlers act on the package of the most recently bound item.
        appPackage = config.packageName;
    }

    protected void onGetItClicked() {
        AppHelper.openApp(appPackage, getContext());
    }

    protected void onNameClicked() {
        // The app is opened only when its package differs from the running app's own package, so
        // tapping the entry for the current app does nothing.
        if (!TextUtils.equals(getContext().getPackageName(), appPackage)) {
            AppHelper.openApp(appPackage, getContext());
        }
    }

}
