/*
 * Diagnostic activity that inflates every layout resource of the app, one by one, and logs each
 * failure with the layout name and the parsed XML line number, then finishes straight away. It
 * finds the layouts by loading the generated R$layout class for the app's package through
 * reflection and reading each declared int field as a resource id.
 */
package com.mimevan.android.common.activities;

import android.os.Bundle;
import android.view.InflateException;
import android.widget.FrameLayout;

import com.mimevan.android.common.app.AppLog;

import java.lang.reflect.Field;

public class LayoutTestActivity extends BaseActivity2 {

    private static final Class<?> TAG = LayoutTestActivity.class;

    @Override
    public boolean requiresAuth() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateAllLayouts();
        // Finishes right after the loop, so all the work happens inside onCreate and the screen is
        // never left open.
        finish();
    }

    private void inflateAllLayouts() {
        String packageName = getPackageName();
        Class<?> theClass;
        try {
            theClass = Class.forName(packageName + ".R$layout");

            Object  valueObject = theClass.newInstance();

            Field[] fields = theClass.getDeclaredFields();

            AppLog.logDebug(TAG, "Test line numbering (TestActivity.java:78)");
            // One throwaway FrameLayout is the parent for every inflation, and with attachToRoot
            // true each layout's views pile up inside it.
            FrameLayout view = new FrameLayout(this);
            for(Field field : fields) {
                try {
                    // R$layout fields are static, so getInt ignores the instance passed here.
                    int id=field.getInt(valueObject);
                    AppLog.logDebug(TAG, "xml "+ field.getName() + "(" + id + ")");
                    try {
                        getLayoutInflater().inflate(id, view, true);
                    } catch(InflateException e1) {
                        String message = e1.getMessage();
                        // Inflate messages often read like "Binary XML file line #12: Error
                        // inflating class". The text between the first '#' and the first ':' is
                        // then "12", giving lineNumber 12. If either mark is missing or sits at
                        // index zero, the line stays 1.
                        int positionHash = message.indexOf("#");
                        int positionColon = message.indexOf(":");
                        int lineNumber = 1;
                        if (positionHash > 0 && positionColon > 0 ) {
                            String nuneberStr = "";
                            try {
                                nuneberStr = message.substring(positionHash + 1, positionColon);
                                lineNumber = Integer.parseInt(nuneberStr);
                            } catch (NumberFormatException ex) {
                                AppLog.logDebug(TAG, "cant parse line number" + nuneberStr);
                            }

                        }
                        AppLog.logError(TAG, "On inflate error xml ("
                                + field.getName() + ".xml:" + lineNumber + ")"+ id + " " + message);
                        AppLog.logInfo(TAG, "On inflate error detailed", e1);
                    }
                } catch (Exception e) {
                    AppLog.logError(TAG, "On getField error", e);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
