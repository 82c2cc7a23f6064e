/*
 * Gathers resource ids from R into static nested classes by resource kind, so code can refer to
 * AppResources.StringIds.ok and the like. Each field copies the id R holds under the same name,
 * and a field whose resource is missing stops the build. Some kinds have two or three classes,
 * such as StringIds and Strings or Color and ColorIds, and a few names appear in more than one of
 * them, holding the same id. Nothing here resolves a resource; callers pass these ints to
 * Resources, LayoutInflater, findViewById or similar.
 */
package com.mimevan.android.resources;

/**
 * The app's resource ids under the names the code reads, grouped by kind; each is the value aapt gives in R.
 */
public final class AppResources {

    /**
     * String ids, sorted by name, for Resources.getString or Context.getString. The int carries no
     * kind, so nothing here checks that it goes to a string lookup rather than, say, a layout one.
     */
    public static final class StringIds {
        /**
         * Each line reads the R field of the same name; renaming the string in the resources makes
         * this line fail to compile until the field is renamed too.
         */
        public static final int account_activation_failed = R.string.account_activation_failed;
        public static final int account_activation_message_invalid_link = R.string.account_activation_message_invalid_link;
        public static final int account_activation_message_link_expired = R.string.account_activation_message_link_expired;
        public static final int account_not_created = R.string.account_not_created;
        public static final int activation_already_logged = R.string.activation_already_logged;
        public static final int activation_relogin = R.string.activation_relogin;
        public static final int bad_connection_error_description = R.string.bad_connection_error_description;
        public static final int cannot_connect = R.string.cannot_connect;
        public static final int cannot_connect_msg = R.string.cannot_connect_msg;
        public static final int change_card = R.string.change_card;
        public static final int contact_us = R.string.contact_us;
        public static final int corrupted_install_error = R.string.corrupted_install_error;
        public static final int credit = R.string.credit;
        /**
         * Like every entry, these give a string id, not the text; the text comes from getString at
         * run time and is chosen from the resource set matching the current configuration, such as
         * its locale.
         */
        public static final int deep_linking_param_code = R.string.deep_linking_param_code;
        public static final int deep_linking_param_login = R.string.deep_linking_param_login;
        public static final int deep_linking_path = R.string.deep_linking_path;
        public static final int done_excl_mark = R.string.done_excl_mark;
        public static final int email = R.string.email;
        public static final int empty_information_msg = R.string.empty_information_msg;
        public static final int fair_usage_policy = R.string.fair_usage_policy;
        public static final int forgot_password = R.string.forgot_password;
        public static final int full_name = R.string.full_name;
        public static final int google_play_url_app = R.string.google_play_url_app;
        public static final int google_play_url_browser = R.string.google_play_url_browser;
        public static final int incorrect_login_password = R.string.incorrect_login_password;
        public static final int item_ = R.string.item_;
        public static final int join = R.string.join;
        public static final int join_cancel_edit = R.string.join_cancel_edit;
        public static final int join_not_finished = R.string.join_not_finished;
        public static final int login_failed_not_verified_body = R.string.login_failed_not_verified_body;
        public static final int login_failed_not_verified_header = R.string.login_failed_not_verified_header;
        public static final int login_failed_title = R.string.login_failed_title;
        public static final int logout = R.string.logout;
        public static final int mimevan = R.string.mimevan;
        public static final int mimevan_agent = R.string.mimevan_agent;
        public static final int mimevan_plus = R.string.mimevan_plus;
        public static final int month = R.string.month;
        public static final int no = R.string.no;
        public static final int ok = R.string.ok;
        public static final int page_3ds_title = R.string.page_3ds_title;
        public static final int password = R.string.password;
        public static final int passwords_mismatch = R.string.passwords_mismatch;
        public static final int pay_bold = R.string.pay_bold;
        public static final int phone_number = R.string.phone_number;
        public static final int pick_email_message = R.string.pick_email_message;
        public static final int pm_about_you_have_version = R.string.pm_about_you_have_version;
        public static final int pm_browser_common_error = R.string.pm_browser_common_error;
        public static final int pm_buy_credit = R.string.pm_buy_credit;
        public static final int pm_buy_credits_hint_card_number = R.string.pm_buy_credits_hint_card_number;
        public static final int pm_buy_credits_hint_cvv = R.string.pm_buy_credits_hint_cvv;
        public static final int pm_cancel_current_purchase = R.string.pm_cancel_current_purchase;
        public static final int pm_cancel_current_purchase_title = R.string.pm_cancel_current_purchase_title;
        public static final int pm_card_month_12 = R.string.pm_card_month_12;
        public static final int pm_card_month_2 = R.string.pm_card_month_2;
        public static final int pm_card_validate_cvv_34 = R.string.pm_card_validate_cvv_34;
        public static final int pm_card_validate_year_2 = R.string.pm_card_validate_year_2;
        public static final int pm_credit_cost_inc_vat = R.string.pm_credit_cost_inc_vat;
        public static final int pm_featured = R.string.pm_featured;
        public static final int pm_limit = R.string.pm_limit;
        public static final int pm_loading_messages_failed = R.string.pm_loading_messages_failed;
        public static final int pm_min = R.string.pm_min;
        public static final int pm_mins = R.string.pm_mins;
        public static final int pm_month = R.string.pm_month;
        public static final int pm_most_popular = R.string.pm_most_popular;
        public static final int pm_network_unavailable = R.string.pm_network_unavailable;
        public static final int pm_new = R.string.pm_new;
        /**
         * no and pm_no, like yes and pm_yes, are separate resources with separate ids, so changing
         * one's text leaves the other unchanged.
         */
        public static final int pm_no = R.string.pm_no;
        public static final int pm_payment_methods = R.string.pm_payment_methods;
        public static final int pm_payment_result_declined = R.string.pm_payment_result_declined;
        public static final int pm_payment_result_pending = R.string.pm_payment_result_pending;
        public static final int pm_payment_result_succeded = R.string.pm_payment_result_succeded;
        public static final int pm_select_country_code = R.string.pm_select_country_code;
        public static final int pm_special_deal = R.string.pm_special_deal;
        public static final int pm_yes = R.string.pm_yes;
        public static final int remaining_minutes_unlimited = R.string.remaining_minutes_unlimited;
        public static final int reset_password_failed = R.string.reset_password_failed;
        public static final int reset_password_successful = R.string.reset_password_successful;
        public static final int reset_password_title = R.string.reset_password_title;
        public static final int retrieve_password = R.string.retrieve_password;
        public static final int save_card_number_agreement1 = R.string.save_card_number_agreement1;
        public static final int save_card_number_agreement_screen_title = R.string.save_card_number_agreement_screen_title;
        public static final int settings = R.string.settings;
        public static final int sign_in = R.string.sign_in;
        public static final int sign_in_wrong_password = R.string.sign_in_wrong_password;
        public static final int sign_in_wrong_username = R.string.sign_in_wrong_username;
        public static final int sign_in_wrong_username_or_email = R.string.sign_in_wrong_username_or_email;
        public static final int sign_out = R.string.sign_out;
        public static final int sms = R.string.sms;
        public static final int something_wrong = R.string.something_wrong;
        public static final int storage = R.string.storage;
        public static final int terms_and_conditions_url = R.string.terms_and_conditions_url;
        public static final int try_again = R.string.try_again;
        public static final int user_registered_msg = R.string.user_registered_msg;
        public static final int username = R.string.username;
        public static final int username_optional = R.string.username_optional;
        public static final int username_or_email = R.string.username_or_email;
        public static final int welcome = R.string.welcome;
        public static final int welcome_screen_content_agent_about = R.string.welcome_screen_content_agent_about;
        public static final int welcome_screen_content_mimevan = R.string.welcome_screen_content_mimevan;
        public static final int welcome_screen_content_mimevan_plus = R.string.welcome_screen_content_mimevan_plus;
        public static final int welcome_screen_title_agent_about = R.string.welcome_screen_title_agent_about;
        public static final int welcome_screen_title_mimevan = R.string.welcome_screen_title_mimevan;
        public static final int welcome_screen_title_mimevan_plus = R.string.welcome_screen_title_mimevan_plus;
        public static final int wrong_activation_link = R.string.wrong_activation_link;
        public static final int year = R.string.year;
        public static final int yes = R.string.yes;
    }

    /**
     * Holds a second copy of some string ids: pm_loading_messages_failed here is the same int as
     * StringIds.pm_loading_messages_failed, so either can be used, and both follow R when it
     * changes.
     */
    public static final class Strings {
        public static final int main_nd_closed_cd = R.string.main_nd_closed_cd;
        public static final int main_nd_open_cd = R.string.main_nd_open_cd;
        public static final int pm_loading_messages_failed = R.string.pm_loading_messages_failed;
    }

    /**
     * View ids, for findViewById on an inflated hierarchy. One id can be given to views in many
     * layouts, so the result depends on which layout was inflated; within one hierarchy the search
     * returns the first match it finds.
     */
    public static final class ViewIds {
        public static final int account = R.id.account;
        public static final int action_search = R.id.action_search;
        public static final int billing_currency = R.id.billing_currency;
        public static final int bottom_line = R.id.bottom_line;
        public static final int card = R.id.card;
        public static final int cbAutoLogin = R.id.cbAutoLogin;
        public static final int code = R.id.code;
        public static final int content = R.id.content;
        public static final int country_flag = R.id.country_flag;
        public static final int drawer_layout = R.id.drawer_layout;
        /**
         * Names shared with other kinds, such as email, username and sign_in, still give different
         * ints here, because aapt puts each resource type in its own id range.
         */
        public static final int email = R.id.email;
        public static final int error = R.id.error;
        public static final int extraLabel = R.id.extraLabel;
        public static final int fragment_container = R.id.fragment_container;
        public static final int full_name_view = R.id.full_name_view;
        public static final int get_it = R.id.get_it;
        public static final int group_title = R.id.group_title;
        public static final int header = R.id.header;
        public static final int header_frame = R.id.header_frame;
        public static final int header_subtitle = R.id.header_subtitle;
        public static final int header_title = R.id.header_title;
        public static final int icon = R.id.icon;
        public static final int label_new = R.id.label_new;
        public static final int left_container = R.id.left_container;
        public static final int left_drawer = R.id.left_drawer;
        public static final int list = R.id.list;
        public static final int logo = R.id.logo;
        public static final int name = R.id.name;
        public static final int no_saved_card = R.id.no_saved_card;
        public static final int number = R.id.number;
        public static final int option_icon = R.id.option_icon;
        public static final int option_title = R.id.option_title;
        public static final int option_value = R.id.option_value;
        public static final int option_view = R.id.option_view;
        public static final int pass1 = R.id.pass1;
        public static final int pass2 = R.id.pass2;
        public static final int prefix = R.id.prefix;
        /**
         * progress, progressContainer and progress_bar_view are three distinct ids; a view found
         * by one is not found by the others.
         */
        public static final int progress = R.id.progress;
        public static final int progressContainer = R.id.progressContainer;
        public static final int progress_bar_view = R.id.progress_bar_view;
        public static final int question_icon = R.id.question_icon;
        public static final int rate = R.id.rate;
        public static final int rate_unit = R.id.rate_unit;
        public static final int remove = R.id.remove;
        public static final int root = R.id.root;
        public static final int save_menu_item = R.id.save_menu_item;
        public static final int screen_content = R.id.screen_content;
        public static final int selected_element_textView = R.id.selected_element_textView;
        public static final int sign_in = R.id.sign_in;
        public static final int submit = R.id.submit;
        public static final int subtitle = R.id.subtitle;
        public static final int subtitleOld = R.id.subtitleOld;
        public static final int subtitle_frame = R.id.subtitle_frame;
        public static final int tabWrapper = R.id.tabWrapper;
        public static final int title = R.id.title;
        public static final int toolbar_title = R.id.toolbar_title;
        public static final int toolbar_view = R.id.toolbar_view;
        public static final int user_email_view = R.id.user_email_view;
        public static final int username = R.id.username;
        public static final int value_icon = R.id.value_icon;
        public static final int vat = R.id.vat;
        public static final int version = R.id.version;
        public static final int webview = R.id.webview;
    }

    /**
     * Layout ids, passed to LayoutInflater.inflate or setContentView; each inflation creates a new
     * view tree, whose child ids come from ViewIds.
     */
    public static final class LayoutIds {
        public static final int activity_fragment_container = R.layout.activity_fragment_container;
        public static final int country_deal_item = R.layout.country_deal_item;
        public static final int country_rate_item = R.layout.country_rate_item;
        public static final int dialog_logout = R.layout.dialog_logout;
        public static final int fragment_account_activation = R.layout.fragment_account_activation;
        public static final int fragment_base_drawer_header = R.layout.fragment_base_drawer_header;
        public static final int fragment_cards = R.layout.fragment_cards;
        public static final int fragment_profile = R.layout.fragment_profile;
        public static final int fragment_recycle = R.layout.fragment_recycle;
        public static final int fragment_reset_password = R.layout.fragment_reset_password;
        public static final int fragment_select_number = R.layout.fragment_select_number;
        public static final int fragment_sign_in_progress = R.layout.fragment_sign_in_progress;
        public static final int incl_drawer_header = R.layout.incl_drawer_header;
        public static final int item_country_rates_group = R.layout.item_country_rates_group;
        public static final int pm_fragment_browser = R.layout.pm_fragment_browser;
        public static final int pm_fragment_progress = R.layout.pm_fragment_progress;
        public static final int pm_view_auto_recharge_help_popup = R.layout.pm_view_auto_recharge_help_popup;
        public static final int pm_view_cvv_help_popup = R.layout.pm_view_cvv_help_popup;
        public static final int pm_view_deals_section_header = R.layout.pm_view_deals_section_header;
        public static final int pm_view_stub_deal = R.layout.pm_view_stub_deal;
        public static final int pm_view_subdeal_cm = R.layout.pm_view_subdeal_cm;
        public static final int temp_drawer_menu_item = R.layout.temp_drawer_menu_item;
        public static final int temp_iconed_header_item = R.layout.temp_iconed_header_item;
        public static final int temp_saved_card_liv = R.layout.temp_saved_card_liv;
        public static final int temp_saved_removable_card_liv = R.layout.temp_saved_removable_card_liv;
        public static final int template_country_prefix_view = R.layout.template_country_prefix_view;
        public static final int view_about_list_item = R.layout.view_about_list_item;
        public static final int view_account_activated_dialog = R.layout.view_account_activated_dialog;
        public static final int view_add_card = R.layout.view_add_card;
        public static final int view_country_prefix = R.layout.view_country_prefix;
        public static final int view_drawer_menu_item = R.layout.view_drawer_menu_item;
        public static final int view_drawer_menu_item2 = R.layout.view_drawer_menu_item2;
        public static final int view_drawer_normal_header = R.layout.view_drawer_normal_header;
        public static final int view_iconed_header = R.layout.view_iconed_header;
        public static final int view_removable_saved_credit_card_item = R.layout.view_removable_saved_credit_card_item;
        public static final int view_saved_credit_card_item = R.layout.view_saved_credit_card_item;
        public static final int view_t_acc_separator = R.layout.view_t_acc_separator;
        public static final int view_t_add_card = R.layout.view_t_add_card;
        public static final int view_transaction_detail = R.layout.view_transaction_detail;
        public static final int widget_mimevan_spinner_view = R.layout.widget_mimevan_spinner_view;
    }

    /**
     * A second layout class; activity_main is a layout id like those in LayoutIds and is used the
     * same way.
     */
    public static final class Layouts {
        public static final int activity_main = R.layout.activity_main;
    }

    /**
     * Color ids, not colors: the ARGB value comes from ContextCompat.getColor or
     * Resources.getColor, and passing the id itself to something like setTextColor would have it
     * read as a color value.
     */
    public static final class Color {
        public static final int aquamarine = R.color.aquamarine;
        public static final int aquamarine_blue = R.color.aquamarine_blue;
        public static final int coal = R.color.coal;
        /**
         * colorAccent and colorPrimary here are color resources, not the theme attributes of those
         * names; reading them gives the resource value whatever the theme says.
         */
        public static final int colorAccent = R.color.colorAccent;
        public static final int colorPrimary = R.color.colorPrimary;
        public static final int coral = R.color.coral;
        public static final int coral_light = R.color.coral_light;
        public static final int country_rates_group_background = R.color.country_rates_group_background;
        public static final int graphite = R.color.graphite;
        public static final int jade = R.color.jade;
        public static final int jade_likely = R.color.jade_likely;
        public static final int mimevan_spinner_hint_color = R.color.mimevan_spinner_hint_color;
        public static final int mimevan_spinner_icon_color = R.color.mimevan_spinner_icon_color;
        public static final int navdrawer_icon_tint = R.color.navdrawer_icon_tint;
        public static final int navdrawer_icon_tint_selected = R.color.navdrawer_icon_tint_selected;
        public static final int white = R.color.white;
    }

    /**
     * Holds one more color id; it is read the same way as the ids in Color.
     */
    public static final class ColorIds {
        public static final int pm_progress_bg_color_0_transparent = R.color.pm_progress_bg_color_0_transparent;
    }

    /**
     * Drawable ids for ContextCompat.getDrawable or setImageResource. ic_correct_18dp and
     * ic_error_18dp are also in Drawable and hold the same ints there.
     */
    public static final class DrawableIds {
        public static final int chech_checked = R.drawable.chech_checked;
        public static final int ic_account_24dp = R.drawable.ic_account_24dp;
        public static final int ic_agent_48dp = R.drawable.ic_agent_48dp;
        public static final int ic_arrow_down_18dp = R.drawable.ic_arrow_down_18dp;
        public static final int ic_call_24dp = R.drawable.ic_call_24dp;
        public static final int ic_check = R.drawable.ic_check;
        public static final int ic_close_24dp = R.drawable.ic_close_24dp;
        public static final int ic_correct_18dp = R.drawable.ic_correct_18dp;
        public static final int ic_error_18dp = R.drawable.ic_error_18dp;
        public static final int ic_join_60dp = R.drawable.ic_join_60dp;
        public static final int ic_logo_mimevan_48dp = R.drawable.ic_logo_mimevan_48dp;
        public static final int ic_logo_mimevan_plus_48dp = R.drawable.ic_logo_mimevan_plus_48dp;
        public static final int ic_reseller_label_18dp = R.drawable.ic_reseller_label_18dp;
        public static final int ic_sign_out_24dp = R.drawable.ic_sign_out_24dp;
        public static final int ic_stars_30dp = R.drawable.ic_stars_30dp;
        public static final int list_item_bg = R.drawable.list_item_bg;
        public static final int mimevan_spinner_bottom_line_bg = R.drawable.mimevan_spinner_bottom_line_bg;
        public static final int popup_inline_mimevan_help_inverted = R.drawable.popup_inline_mimevan_help_inverted;
        public static final int progress_indeterminate_horizontal_small = R.drawable.progress_indeterminate_horizontal_small;
        public static final int shape_window_dim = R.drawable.shape_window_dim;
    }

    /**
     * A second drawable class; its two shared names give the same ids as DrawableIds, so the
     * classes can be mixed without changing which image appears.
     */
    public static final class Drawable {
        public static final int american_express_small = R.drawable.american_express_small;
        public static final int card_transparent = R.drawable.card_transparent;
        public static final int diners_small = R.drawable.diners_small;
        public static final int ic_correct_18dp = R.drawable.ic_correct_18dp;
        public static final int ic_error_18dp = R.drawable.ic_error_18dp;
        public static final int ic_hold_18dp = R.drawable.ic_hold_18dp;
        public static final int ic_pending_18dp = R.drawable.ic_pending_18dp;
        public static final int jcb_small = R.drawable.jcb_small;
        public static final int master_small = R.drawable.master_small;
        public static final int unidentified_card = R.drawable.unidentified_card;
        public static final int visa_small = R.drawable.visa_small;
    }

    /**
     * A third drawable class holding one id, used like the others.
     */
    public static final class Drawables {
        public static final int shadow_drawer = R.drawable.shadow_drawer;
    }

    /**
     * Theme attribute ids, not values: each is resolved against a theme, for example with
     * Theme.resolveAttribute or obtainStyledAttributes, so the result depends on the theme the
     * context carries. resolveAttribute returns false for an attribute the theme does not set.
     */
    public static final class AttrIds {
        /**
         * drawerHeaderBg and drawerHeaderBgReseller are separate attributes, and each resolves on
         * its own.
         */
        public static final int drawerHeaderBg = R.attr.drawerHeaderBg;
        public static final int drawerHeaderBgReseller = R.attr.drawerHeaderBgReseller;
        public static final int drawerHeaderLogo = R.attr.drawerHeaderLogo;
        public static final int drawerScrimColor = R.attr.drawerScrimColor;
        public static final int loaderViewStyle = R.attr.loaderViewStyle;
        public static final int loginScreenBg = R.attr.loginScreenBg;
        public static final int loginScreenBgBlurred = R.attr.loginScreenBgBlurred;
        public static final int popupBgColor = R.attr.popupBgColor;
    }

    /**
     * Styleable arrays and their indexes, for obtainStyledAttributes(attrs, array) followed by
     * TypedArray reads at the index. An index fits only the array of the same prefix:
     * DetailTextView_titlePostfix reads a slot of the TypedArray built from DetailTextView, and
     * used with another array it reads whatever attribute sits at that position. The TypedArray
     * needs recycle() once read.
     */
    public static final class StyleableIds {
        public static final int[] DetailTextView = R.styleable.DetailTextView;
        public static final int DetailTextView_titlePostfix = R.styleable.DetailTextView_titlePostfix;
        public static final int[] FormattedNumberEditText = R.styleable.FormattedNumberEditText;
        public static final int FormattedNumberEditText_restrictedCountryCodes = R.styleable.FormattedNumberEditText_restrictedCountryCodes;
        public static final int FormattedNumberEditText_restrictedCountryPrefixes = R.styleable.FormattedNumberEditText_restrictedCountryPrefixes;
        public static final int FormattedNumberEditText_showValidIcon = R.styleable.FormattedNumberEditText_showValidIcon;
        public static final int FormattedNumberEditText_validation = R.styleable.FormattedNumberEditText_validation;
        public static final int[] HtmlTextView = R.styleable.HtmlTextView;
        /**
         * The android_ prefix marks framework attributes declared in the styleable; aapt names
         * their indexes with the prefix, so HtmlTextView_android_text reads android:text.
         */
        public static final int HtmlTextView_android_text = R.styleable.HtmlTextView_android_text;
        public static final int HtmlTextView_android_tint = R.styleable.HtmlTextView_android_tint;
        public static final int[] LoaderView = R.styleable.LoaderView;
        public static final int LoaderView_bg = R.styleable.LoaderView_bg;
        public static final int LoaderView_foregroundTint = R.styleable.LoaderView_foregroundTint;
        public static final int LoaderView_innerIconOffsetDpX = R.styleable.LoaderView_innerIconOffsetDpX;
        public static final int LoaderView_innerIconOffsetDpY = R.styleable.LoaderView_innerIconOffsetDpY;
        public static final int LoaderView_loaderImages = R.styleable.LoaderView_loaderImages;
        public static final int LoaderView_loaderTints = R.styleable.LoaderView_loaderTints;
        public static final int[] MimevanSpinner = R.styleable.MimevanSpinner;
        public static final int MimevanSpinner_hint = R.styleable.MimevanSpinner_hint;
        public static final int[] TransactionDetail = R.styleable.TransactionDetail;
        public static final int TransactionDetail_optionIcon = R.styleable.TransactionDetail_optionIcon;
        public static final int TransactionDetail_optionIconTint = R.styleable.TransactionDetail_optionIconTint;
        public static final int TransactionDetail_optionTitle = R.styleable.TransactionDetail_optionTitle;
        public static final int TransactionDetail_valueColor = R.styleable.TransactionDetail_valueColor;
    }

    /**
     * Only the ImageButtonTint array is listed here, with no indexes, so positions into it have to
     * come from elsewhere, such as R.styleable.
     */
    public static final class Styleables {
        public static final int[] ImageButtonTint = R.styleable.ImageButtonTint;
    }

    /**
     * Dimension ids; Resources.getDimensionPixelSize turns a value into whole pixels by rounding,
     * while getDimension keeps the fraction. A dp value is multiplied by the screen density, so
     * 16dp is 24px at density 1.5.
     */
    public static final class Dimen {
        public static final int deal_icon_size_transaction_detail = R.dimen.deal_icon_size_transaction_detail;
        public static final int drawer_menu_item_height = R.dimen.drawer_menu_item_height;
        public static final int keyline_1 = R.dimen.keyline_1;
        public static final int phone_number_edit_text_flag_height = R.dimen.phone_number_edit_text_flag_height;
        public static final int rate_padding = R.dimen.rate_padding;
        public static final int recharge_detail_option_icon_width = R.dimen.recharge_detail_option_icon_width;
        public static final int text_min_side_margin = R.dimen.text_min_side_margin;
    }

    /**
     * A second dimension class with one id, read the same way as Dimen.
     */
    public static final class Dimens {
        public static final int drawer_elevation = R.dimen.drawer_elevation;
    }

    /**
     * Style ids, for setTheme or as the default style of a view. aapt writes a dot in a style's
     * name as an underscore, so a style named with dots is reached under these underscored names.
     */
    public static final class StyleIds {
        public static final int MimevanCommon_Theme_NoActionBar = R.style.MimevanCommon_Theme_NoActionBar;
        public static final int Widget_LoaderView = R.style.Widget_LoaderView;
    }

    /**
     * Menu resource ids, for MenuInflater.inflate into a menu; the items inside a menu carry R.id
     * values, which are a different kind from these.
     */
    public static final class MenuIds {
        public static final int save = R.menu.save;
        public static final int search = R.menu.search;
    }

    /**
     * Plural ids for Resources.getQuantityString(id, count, args): count picks the grammatical
     * form, e.g. 1 picks one and 5 picks other in English, but only args fill placeholders, so a
     * text that shows the number needs the count passed again in args.
     */
    public static final class PluralResources {
        public static final int number_of_deals = R.plurals.number_of_deals;
        public static final int number_of_minutes = R.plurals.number_of_minutes;
        public static final int pm_number_of_days = R.plurals.pm_number_of_days;
    }

    /**
     * No instances: every member is static and reached through the nested class names.
     */
    private AppResources() {
    }
}
