/*
 * Static helpers used across the app: they read installed package versions, launch another app or
 * fall back to its store page, open URLs, build display text for store items from their countries,
 * minutes and credits, copy and delete file trees, parse and compare phone numbers, check runtime
 * permissions, and pack the logcat buffer into a gzip file. Most helpers reach app-wide state
 * through BaseApplication (context, locale helper, log directory, app hooks) and through
 * ServiceFactory or ServiceHolder for the country, phone and favorites services, so they expect
 * the application object to exist before they are called. openApp chains into launchOrInstall,
 * openPlayStore and finally openUrl, and describeCart feeds describeItem, which relies on
 * describePackCountries and joinCountryNames.
 */
package com.mimevan.android.common.events;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.location.ServiceFactory;
import com.mimevan.android.common.location.ServiceHolder;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.android.common.views.utils.MoneyFormatter;
import com.mimevan.api.InterpretedPhoneNumber;
import com.mimevan.api.Money;
import com.mimevan.api.StoreItemEntry;
import com.mimevan.api.exception.MimevanApiException;
import com.mimevan.api.listener.AsyncCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

public class AppHelper {
    private static final Class<?> logClass = AppHelper.class;
    private static Random random = new Random(System.currentTimeMillis());

    // Quantity value for which no deal count is added to an item description
    public static int noQuantity = -123;

    /**
     * Returns the versionName of the named installed package, or null when the lookup throws or
     * the version name is empty; only the empty-version case is logged, while a thrown lookup
     * error just leaves the result null.
     */
    @Nullable
    public static String getAppVersion(@NonNull String packageName) {
        PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
        String result = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
                result = packageInfo.versionName;
            } else {
                AppLog.logError(logClass, "mimevanPackageInfo =" + (packageInfo != null ? packageInfo.versionName : "null"));
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Starts the package's launcher activity when one exists, and only logs if starting it fails;
     * with no launch intent it goes to the store page instead.
     */
    public static void openApp(@NonNull String appId, @NonNull Context context) {
        Intent intent = getLaunchIntent(appId, context);

        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                AppLog.logError(logClass, "Failed to open app, appId = " + appId + ", intent = " + intent);
            }
        } else {
            launchOrInstall(appId, context);
        }
    }

    /**
     * Null when the package is not installed or has no launcher activity, which is how openApp
     * decides to take the store path.
     */
    public static Intent getLaunchIntent(@NonNull String appId, @NonNull Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(appId);
    }

    public static void launchOrInstall(@NonNull String appId, @NonNull Context context) {
        openPlayStore(appId, context, null);
    }
    /**
     * Builds the store query from appId, adding "&referrer=" and the URL-encoded ref when ref is
     * non-empty (appId "a.b" with ref "x y" gives "a.b&referrer=x+y"). It fills this into the
     * app-form store URL first and, if no activity handles that, into the browser-form URL; a
     * second failure is only logged.
     */
    public static void openPlayStore(@NonNull String appId, @NonNull Context context, String ref) {
        if (context == null)
            return;
        CharSequence marketUri = appId;
        if (!TextUtils.isEmpty(ref)) {
            marketUri = TextUtils.concat(appId, "&referrer=", URLEncoder.encode(ref)).toString();
        }
        try {
            AppHelper.openUrl(BaseApplication.getContext().getString(AppResources.StringIds.google_play_url_app, marketUri), context);
        } catch (ActivityNotFoundException e) {
            try {
                AppHelper.openUrl(BaseApplication.getContext().getString(AppResources.StringIds.google_play_url_browser, marketUri), context);
            } catch (ActivityNotFoundException e1) {
                AppLog.logError(logClass, "Failed to open app link, appId = " + appId);
            }
        }
    }

    /**
     * A null view and a view whose text is only whitespace both count as empty.
     */
    public static boolean isTextEmpty(@Nullable TextView textView) {
        return textView == null || isBlank(textView.getText());
    }

    /**
     * Trims before checking, so "   " is blank while " a " is not.
     */
    public static boolean isBlank(@Nullable CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    /**
     * ActivityNotFoundException from startActivity is not caught here; openPlayStore relies on it
     * reaching the caller to switch to its browser URL.
     */
    public static void openUrl(@NonNull String url, @NonNull Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            // If the context is not inside an activity, we must use the flag to create the new task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Open outside of this app's history, in a task of its own
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        context.startActivity(intent);
    }

    /**
     * Only the cart's main item and main quantity are described.
     */
    @NonNull
    public static String describeCart(@NonNull QuantifiedPaymentItem cart) {
        return describeItem(cart.getMainItem(), cart.getMainQuantity());
    }

    /**
     * When the item has pack countries, it builds countries, optional deals text, the minute count
     * and minute word, and optional credits for a positive minute count; for -1 it uses the
     * unlimited-minutes string instead of a number. Any other minute count falls back to the item
     * name. Without countries it uses the name if non-null, else returns the empty string.
     */
    @NonNull
    public static String describeItem(@NonNull StoreItemEntry storeItemRate, int count) {
        String description = "";
        if (storeItemRate != null) {
            String countries = describePackCountries(storeItemRate);
            int packMinutes = storeItemRate.getPackMinutes();
            if (!TextUtils.isEmpty(countries)) {
                // Empty when count equals noQuantity; otherwise a leading space plus the
                // number_of_deals plural form looked up for quantity 1.
                String deals = count == noQuantity ? "" : " " + BaseApplication.getContext().getResources().getQuantityString(
                                                                AppResources.PluralResources.number_of_deals, 1);
                String credits = "";
                Money creditsMoney = storeItemRate.getCredits();
                // Credits are added only for a positive amount with a currency code, as " + ", the
                // formatted amount, a no-break space and the upper-cased code.
                if (creditsMoney != null &&
                    creditsMoney.getValue() > 0.0F &&
                    creditsMoney.getCurrency() != null &&
                    creditsMoney.getCurrency().getCode() != null) {
                    credits = TextUtils.concat(" + ", MoneyFormatter.format(creditsMoney) + "\u00a0" + creditsMoney.getCurrency().getCode().toUpperCase()).toString();
                }

                if (packMinutes > 0) {
                    // Uses the locale helper's English locale, so the %d minute count is not
                    // rendered with the app language's digits.
                    description = String.format(BaseApplication.getLocaleHelper().getEnglishLocale(),
                            "%s%s %d %s%s",
                            countries,
                            deals,
                            packMinutes,
                            BaseApplication.getContext().getResources().getQuantityString(
                                    AppResources.PluralResources.number_of_minutes, packMinutes),
                            credits
                    );
                } else if (packMinutes == -1) {
                    description = String.format(BaseApplication.getLocaleHelper().getEnglishLocale(),
                            "%s %s%s %s",
                            countries,
                            BaseApplication.getContext().getResources().getString(AppResources.StringIds.remaining_minutes_unlimited),
                            deals,
                            credits
                    );
                } else {
                    // Reached with countries present but a minute count of 0 or a negative value
                    // other than -1.
                    description = storeItemRate.getName();
                }
            } else if (storeItemRate.getName() != null)
                description = storeItemRate.getName();
        }
        return description;
    }

    @NonNull
    public static String describePackCountries(@Nullable StoreItemEntry rate) {
        // A null rate gives the empty string instead of a lookup.
        return rate != null ? joinCountryNames(rate.getPackCountries()) : "";
    }

    /**
     * Looks up each code's name in the app's lower-cased language and joins the names with " & ",
     * so two codes give "Name1 & Name2". A name made only of digits is dropped, and null or empty
     * input gives the empty string.
     */
    @NonNull
    public static String joinCountryNames(@Nullable List<String> countryCodes) {
        List<String> countryNames = new ArrayList<>();
        if (countryCodes != null && !countryCodes.isEmpty()) {
            String language = BaseApplication.getLocaleHelper().getAppLocale().getLanguage().toLowerCase();
            for (String countryCode : countryCodes) {
                String name = ServiceHolder.getCountries().countryName(countryCode, language);
                if (!TextUtils.isDigitsOnly(name)) {
                    countryNames.add(name);
                }
            }
        }
        return TextUtils.join(" & ", countryNames);
    }

    /**
     * For a file, it creates any missing parent directories of the destination and then copies the
     * bytes, overwriting an existing target. For a directory, it creates the destination and
     * recurses into each child by name, so the tree is reproduced under destDir. It throws
     * IOException when a directory cannot be created.
     */
    public static void copyRecursively(File sourceDir, File destDir) throws IOException {
        if (!sourceDir.isDirectory()) {
            File parentDir = destDir.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                if (!parentDir.mkdirs()) {
                    throw new IOException("Cannot create dir " + parentDir.getAbsolutePath());
                }
            }

            InputStream in = new FileInputStream(sourceDir);
            OutputStream out = new FileOutputStream(destDir);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        } else {
            if (!destDir.exists() && !destDir.mkdirs()) {
                throw new IOException("Cannot create dir " + destDir.getAbsolutePath());
            }
            String[] children = sourceDir.list();
            for (String child : children) {
                copyRecursively(new File(sourceDir, child), new File(destDir, child));
            }
        }
    }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory; a failed delete is not reported.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursively(child);

        fileOrDirectory.delete();
    }

    public static String localize(String text) {
        return BaseApplication.getLocaleHelper().wrapUnicode(text);
    }

    public static InterpretedPhoneNumber parsePhoneNumber(@Nullable String number) {
        return parsePhoneNumber(number, 0);
    }
    /**
     * Returns null when parsing throws MimevanApiException. The one-argument overload passes
     * countryId 0.
     */
    public static InterpretedPhoneNumber parsePhoneNumber(@Nullable String number, int countryId) {
        InterpretedPhoneNumber phoneNumber = null;
        try {
            phoneNumber = ServiceFactory.newPhoneNumber().parse(number, countryId);
        } catch (MimevanApiException e) {
            AppLog.logErrorReport(logClass, "", e);
        }
        return phoneNumber;
    }

    /**
     * Falls back to the raw input, null included, when parsing fails.
     */
    public static String formatPhoneNumber(@Nullable String number) {
        InterpretedPhoneNumber parsed = parsePhoneNumber(number);
        return parsed == null ? number : parsed.getFormatted();
    }


    /**
     * Reports failure through onFailed with code 499 and a fixed message; a null callback makes
     * this a no-op.
     */
    public static void failNotSignedIn(@Nullable AsyncCallback callback) {
        if (callback != null)
            callback.onFailed(499, "User is not signed in");
    }


    /**
     * Appends the permission only when it is not yet granted, so the list collects what still has
     * to be requested.
     */
    public static void addPermissionIfMissing(AppCompatActivity activity, List<String> permissions, String permission) {
        if (!hasPermission(activity, permission)) {
            permissions.add(permission);
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Dumps the current logcat buffer to a raw file in the log directory and gzips it to
     * Mimevan_<millis>.gz. Returns that file, or null if it was not created.
     */
    public static File zipLogcat() {
        String logDump = "Mimevan_" + System.currentTimeMillis() + "_raw.log";
        String logZip = "Mimevan_" + System.currentTimeMillis() + ".gz";

        File rawLog = new File(BaseApplication.getAppHooks().getLogDirectory() + "/" + logDump);
        File zipFile = new File(BaseApplication.getAppHooks().getLogDirectory() + "/" + logZip);

        try {
            // logcat -d dumps the current buffer and exits, and -f writes the dump to the raw
            // file. The process output is read to its end before waitFor so the child cannot block
            // on a full pipe.
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-f", rawLog.getAbsolutePath()});
            BufferedInputStream stream = new BufferedInputStream(process.getInputStream());
            byte[] buffer = new byte[4096];
            while (stream.read(buffer) != -1) {
                // drain the process output
            }
            process.waitFor();
        } catch (IOException e) {
            AppLog.logErrorReport(logClass, "", e);
            // Removing a partial dump makes the gzip step below get skipped.
            if (rawLog.exists())
                rawLog.delete();
        } catch (InterruptedException e) {
            e.printStackTrace();
            if (rawLog.exists())
                rawLog.delete();
        }

        // Compresses only if a raw dump exists; on an I/O failure the partial .gz is deleted, so
        // the method returns null rather than a broken archive.
        if (rawLog.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(rawLog);
                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(new FileOutputStream(zipFile));

                byte[] buffer = new byte[8192];
                int read = 0;
                while ((read = fileInputStream.read(buffer)) > 0) {
                    gzipOutputStream.write(buffer, 0, read);
                }
                gzipOutputStream.flush();
                gzipOutputStream.close();

                fileInputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if (zipFile.exists())
                    zipFile.delete();
            } catch (IOException e) {
                e.printStackTrace();
                if (zipFile.exists())
                    zipFile.delete();
            }
        }

        return !zipFile.exists() ? null : zipFile;
    }

    /**
     * Removes all symbols from the String, except numbers (0-9)
     */
    @Nullable
    public static String digitsOnly(String string) {
        // \D+ removes every run of non-digits, so "a-1b2" becomes "12"; null is returned
        // unchanged.
        return string != null ? string.replaceAll("\\D+", "") : string;
    }

    public static String getShortName(@Nullable String phoneNumber) {
        return getShortName(phoneNumber, "");
    }

    /**
     * Asks the favorites service for the short name; a thrown exception is logged and yields the
     * empty string.
     */
    public static String getShortName(@Nullable String phoneNumber, @NonNull String comment) {
        String name = "";
        try {
            name = ServiceFactory.newFavorites().shortName(phoneNumber, comment);
        } catch (Exception e) {
            AppLog.logError(logClass, e.getMessage(), e);
        }
        return name;
    }

    /**
     * Both numbers must be non-empty; then either PhoneNumberUtils.compare, which allows for
     * formatting differences, or exact string equality counts as a match.
     */
    public static boolean isSamePhoneNumber(String number1, String number2) {
        return !TextUtils.isEmpty(number1) && !TextUtils.isEmpty(number2) &&
               (PhoneNumberUtils.compare(BaseApplication.getContext(), number1, number2) || number1.equals(number2));
    }
}
