/*
 * Concrete ContactUsFragment that binds its views, arguments and menu, and wraps most overridden
 * methods in INFO-level timing logs. On creation it registers for view-change notification and
 * reads its arguments. Once the view exists, the notification finds the toolbar, message field and
 * subject spinner by id, sets up the toolbar and calls init. Ticket results are re-posted to the
 * UI thread and skipped once the fragment has no activity. The Builder creates an instance with an
 * optional additional subject in its arguments.
 */
package com.mimevan.android.common.fragments.settings;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.Spinner;

import com.mimevan.android.resources.R;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentsFragment extends ContactUsFragment implements HasViews, OnViewChangedListener
{
  /**
   * Builds a PaymentsFragment but returns it typed as ContactUsFragment. Values go into the
   * argument bundle, which readArguments reads during onCreate.
   */
  public static class Builder extends FragmentBuilder<Builder, ContactUsFragment>
  {

    public Builder additionalSubject(final String additionalSubject)
    {
      // This key must match the one readArguments checks. The builder has no setter for the
      // selected-position key.
      args.putString("mAdditionalSubject", additionalSubject);
      return this;
    }

    public ContactUsFragment build()
    {
      PaymentsFragment fragment = new PaymentsFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }

  /**
   * The view returned by onCreateView: internalFindViewById searches it and onDestroyView clears
   * it.
   */
  private android.view.View rootView;

  /**
   * This fragment's own notifier; listeners registered while it is the current scope are told when
   * the view is ready.
   */
  private final OnViewChangedNotifier injectionScope = new OnViewChangedNotifier();

  public static Builder builder()
  {
    return new Builder();
  }

  @Override
  public void onCreate(final android.os.Bundle savedInstanceState)
  {
    // Makes injectionScope current so the registration inside setUp lands on it. The previous
    // scope is restored afterwards, so other fragments being created keep their own scope.
    OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(injectionScope);
    // setUp runs before super.onCreate, so additionalSubject, selectedSubjectPosition and the
    // options-menu request are in place before base creation.
    setUp(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousScope);
  }

  @Override
  public <T extends android.view.View> T internalFindViewById(final int id)
  {
    // Returns null before the view is created and after it is destroyed.
    return (rootView == null ? null : (T) rootView.findViewById(id));
  }

  @Override
  public android.view.View onCreateView(final android.view.LayoutInflater inflater, final android.view.ViewGroup container, final android.os.Bundle savedInstanceState)
  {
    {
      rootView  = super.onCreateView(inflater, container, savedInstanceState);
      // The contact-us layout is inflated only when the superclass creates no view.
      if (rootView == null)  {
        rootView  = (android.view.View) inflater.inflate(R.layout.fragment_contact_us, container, false);
      }
      return rootView;
    }
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // These references are released with the view hierarchy. onViewChanged assigns them again
    // after the next view creation.
    rootView  = null;
    toolbar  = null;
    messageField  = null;
    subjectSpinner  = null;
  }

  public void onViewCreated(final android.view.View view, final android.os.Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged for this fragment, which binds the views and calls init. init
    // therefore runs after onCreateView and after the base onViewCreated.
    injectionScope.notifyViewChanged((HasViews) this);
  }

  private void setUp(final android.os.Bundle savedInstanceState)
  {
    {
      OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
      readArguments();
      setHasOptionsMenu(true);
    }
  }

  @Override
  public void onViewChanged(final HasViews hasViews)
  {
    // Views are bound before init because init uses messageField and subjectSpinner directly.
    toolbar  = (Toolbar) hasViews.internalFindViewById(R.id.toolbar_view);
    messageField  = (EditText) hasViews.internalFindViewById(R.id.message);
    subjectSpinner  = (Spinner) hasViews.internalFindViewById(R.id.subject);
    setupToolbar();
    init();
  }

  @Override
  public void onCreateOptionsMenu(final android.view.Menu menu, final android.view.MenuInflater inflater)
  {
    inflater.inflate(R.menu.common_send, menu);
    // Stored so setSendEnabled can toggle it; until this runs it is null and toggling is skipped.
    sendMenuItem  = (android.view.MenuItem) menu.findItem(R.id.send_menu_item);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(final android.view.MenuItem item)
  {
    boolean result;
    // The send item starts a ticket; every other item goes to the superclass.
    if (item.getItemId() == R.id.send_menu_item) {
      onSendPressed();
      result = true;
    } else {
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  @Override
  public void onTicketSent()
  {
    // Runs on the UI thread with no delay. The base handling is skipped when getActivity returns
    // null, for example after the fragment is detached.
    UiThreadExecutor.runTask("", new Runnable() {

        public void run()
        {
          // When the ContactUsFragment tag is loggable at INFO, entry and exit are logged with the
          // elapsed time. For example, a start at 1000 ms and an end at 1012 ms logs a duration of
          // 12. The exit line is in a finally block, so it appears even if the call throws.
          if (android.util.Log.isLoggable("ContactUsFragment", android.util.Log.INFO)) {
            android.util.Log.i("ContactUsFragment", "Entering [void onTicketSent()]");
            long start = 0;
            start = System.currentTimeMillis();
            try {
              {
                if (getActivity() != null) {
                  PaymentsFragment.super.onTicketSent();
                }
              }
            } finally {
              android.util.Log.i("ContactUsFragment", String.format("Exiting [void onTicketSent()], duration in ms: %d", new Object[]{(System.currentTimeMillis() - start)}));
            }
          } else {
            {
              if (getActivity() != null) {
                PaymentsFragment.super.onTicketSent();
              }
            }
          }
        }
      }, 0L);
  }

  @Override
  public void onTicketSentFailed(final int code, final String reason)
  {
    UiThreadExecutor.runTask("", new Runnable() {

        public void run()
        {
          // Uses the same UI-thread posting and activity check as onTicketSent; the entry log also
          // records the code and reason.
          if (android.util.Log.isLoggable("ContactUsFragment", android.util.Log.INFO)) {
            android.util.Log.i("ContactUsFragment", String.format("Entering [void onTicketSentFailed(errorCode = %s, errorDescription = %s)]", new Object[]{code, reason}));
            long start = 0;
            start = System.currentTimeMillis();
            try {
              {
                if (getActivity() != null) {
                  PaymentsFragment.super.onTicketSentFailed(code, reason);
                }
              }
            } finally {
              android.util.Log.i("ContactUsFragment", String.format("Exiting [void onTicketSentFailed(int, String)], duration in ms: %d", new Object[]{(System.currentTimeMillis() - start)}));
            }
          } else {
            {
              if (getActivity() != null) {
                PaymentsFragment.super.onTicketSentFailed(code, reason);
              }
            }
          }
        }
      }, 0L);
  }

  @Override
  public void onResume()
  {
    // The same INFO timing wrapper as the other methods; with logging off it only calls the
    // superclass.
    if (android.util.Log.isLoggable("ContactUsFragment", android.util.Log.INFO)) {
      android.util.Log.i("ContactUsFragment", "Entering [void onResume()]");
      long start = 0;
      start = System.currentTimeMillis();
      try {
        super.onResume();
      } finally {
        android.util.Log.i("ContactUsFragment", String.format("Exiting [void onResume()], duration in ms: %d", new Object[]{(System.currentTimeMillis() - start)}));
      }
    } else {
      super.onResume();
    }
  }

  @Override
  public void onPause()
  {
    if (android.util.Log.isLoggable("ContactUsFragment", android.util.Log.INFO)) {
      android.util.Log.i("ContactUsFragment", "Entering [void onPause()]");
      long start = 0;
      start = System.currentTimeMillis();
      try {
        super.onPause();
      } finally {
        android.util.Log.i("ContactUsFragment", String.format("Exiting [void onPause()], duration in ms: %d", new Object[]{(System.currentTimeMillis() - start)}));
      }
    } else {
      super.onPause();
    }
  }

  @Override
  public void onStop()
  {
    if (android.util.Log.isLoggable("ContactUsFragment", android.util.Log.INFO)) {
      android.util.Log.i("ContactUsFragment", "Entering [void onStop()]");
      long start = 0;
      start = System.currentTimeMillis();
      try {
        super.onStop();
      } finally {
        android.util.Log.i("ContactUsFragment", String.format("Exiting [void onStop()], duration in ms: %d", new Object[]{(System.currentTimeMillis() - start)}));
      }
    } else {
      super.onStop();
    }
  }

  @Override
  public void onPrepareOptionsMenu(final android.view.Menu menu)
  {
    if (android.util.Log.isLoggable("ContactUsFragment", android.util.Log.INFO)) {
      android.util.Log.i("ContactUsFragment", String.format("Entering [void onPrepareOptionsMenu(menu = %s)]", new Object[]{menu}));
      long start = 0;
      start = System.currentTimeMillis();
      try {
        super.onPrepareOptionsMenu(menu);
      } finally {
        android.util.Log.i("ContactUsFragment", String.format("Exiting [void onPrepareOptionsMenu(Menu)], duration in ms: %d", new Object[]{(System.currentTimeMillis() - start)}));
      }
    } else {
      super.onPrepareOptionsMenu(menu);
    }
  }

  @Override
  protected void init()
  {
    // init is reached through onViewChanged; this wrapper adds only logging.
    if (android.util.Log.isLoggable("ContactUsFragment", android.util.Log.INFO)) {
      android.util.Log.i("ContactUsFragment", "Entering [void init()]");
      long start = 0;
      start = System.currentTimeMillis();
      try {
        {
          super.init();
        }
      } finally {
        android.util.Log.i("ContactUsFragment", String.format("Exiting [void init()], duration in ms: %d", new Object[]{(System.currentTimeMillis() - start)}));
      }
    } else {
      {
        super.init();
      }
    }
  }

  @Override
  void onSendPressed()
  {
    if (android.util.Log.isLoggable("ContactUsFragment", android.util.Log.INFO)) {
      android.util.Log.i("ContactUsFragment", "Entering [void onSendPressed()]");
      long start = 0;
      start = System.currentTimeMillis();
      try {
        {
          super.onSendPressed();
        }
      } finally {
        android.util.Log.i("ContactUsFragment", String.format("Exiting [void onSendPressed()], duration in ms: %d", new Object[]{(System.currentTimeMillis() - start)}));
      }
    } else {
      {
        super.onSendPressed();
      }
    }
  }

  @Override
  public void showProgress2()
  {
    if (android.util.Log.isLoggable("ContactUsFragment", android.util.Log.INFO)) {
      // The log names this method showProgress, so search the logs for that name when tracing it.
      android.util.Log.i("ContactUsFragment", "Entering [void showProgress()]");
      long start = 0;
      start = System.currentTimeMillis();
      try {
        {
          super.showProgress2();
        }
      } finally {
        android.util.Log.i("ContactUsFragment", String.format("Exiting [void showProgress()], duration in ms: %d", new Object[]{(System.currentTimeMillis() - start)}));
      }
    } else {
      {
        super.showProgress2();
      }
    }
  }

  @Override
  public void hideProgress2()
  {
    if (android.util.Log.isLoggable("ContactUsFragment", android.util.Log.INFO)) {
      // The log names this method hideProgress.
      android.util.Log.i("ContactUsFragment", "Entering [void hideProgress()]");
      long start = 0;
      start = System.currentTimeMillis();
      try {
        {
          super.hideProgress2();
        }
      } finally {
        android.util.Log.i("ContactUsFragment", String.format("Exiting [void hideProgress()], duration in ms: %d", new Object[]{(System.currentTimeMillis() - start)}));
      }
    } else {
      {
        super.hideProgress2();
      }
    }
  }

  private void readArguments()
  {
    // Arguments come from the Builder. Each key is read only when present, so a missing key leaves
    // its field null.
    final android.os.Bundle args = getArguments();
    if (args != null) {
      if (args.containsKey("mAdditionalSubject")) {
        additionalSubject  = (String) args.getString("mAdditionalSubject");
      }
      if (args.containsKey("mSelectedSubjectPosition")) {
        // The position is stored as a Serializable Integer; null means no subject is preselected.
        selectedSubjectPosition  = (Integer) args.getSerializable("mSelectedSubjectPosition");
      }
    }
  }

}
