/*
 * Shows the talking-clock settings screen and keeps every choice in the private preferences file
 * "VoicePref" as strings. onCreateView inflates the layout, copies saved values back into three
 * summary labels and seven checkboxes, then attaches handlers that write each new state with
 * commit as soon as the user acts. Three rows open single-choice checkbox dialogs whose OK button
 * stores the chosen box's label text, which the next onCreateView shows again. Some toggles reach
 * beyond preferences: the shake box starts or stops ShakingService, the location box may offer
 * location settings, and the notification box opens notification-listener access settings.
 */
package com.example.prasad.talkingclock;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class WhatToSayFragment extends Fragment {
    LinearLayout ll_preface, ll_timeformate, ll_language;
    TextView preface, timeformate, language, seekbar_value;
    int sb2value;
    SeekBar seekBar;
    /**
     * The first seven boxes belong to the main layout; the rest are reassigned each time a pop-up
     * opens, so they always point at the boxes of the most recently built dialog.
     */
    CheckBox location_check, shack, notifi, wtsapp, calls, mail, msges, Nowtimeis, timeis, twelvehr, twentyfour, US, UK,
            JAPAN, CHINA, CANADA, FRANCE, ITALY, ENGLISH, GERMANY;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * In-memory copies of the four notification-source boxes, set only by their handlers; they
     * start false even when the stored preference is "true", because restoring in onCreateView
     * does not touch them.
     */
    private boolean whatsapp = false, mailes = false, dial = false, messages = false;
    /**
     * Static, so a chosen value outlives the dialog and even this fragment instance; each OK
     * handler falls back to the previous value here when no box in its dialog is checked.
     */
    private static String Timeformate_ChkValue, prefaceChkValue, LanguageChkValue;
    AudioManager am;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate (R.layout.whattosayettings, container, false);

        // Every on/off setting is written with putString as "true" or "false", not putBoolean, so
        // any reader of these keys must use getString; getBoolean on a String value throws
        // ClassCastException.
        pref = getActivity ().getSharedPreferences ("VoicePref", Context.MODE_PRIVATE);
        ll_timeformate = view.findViewById (R.id.ll_timeformate);
        timeformate = view.findViewById (R.id.timeformate);

        ll_preface = view.findViewById (R.id.ll_preface);
        preface = view.findViewById (R.id.preface);

        ll_language = view.findViewById (R.id.ll_language);
        language = view.findViewById (R.id.language);

        location_check = view.findViewById (R.id.location_check);
        shack = view.findViewById (R.id.shack);
        notifi = view.findViewById (R.id.notifi);
        wtsapp = view.findViewById (R.id.wtsapp);
        calls = view.findViewById (R.id.calls);
        mail = view.findViewById (R.id.mail);
        msges = view.findViewById (R.id.msges);

        // The contains checks leave the layout's own text or check state in place when a key has
        // never been saved; otherwise the label shows exactly the string the matching OK handler
        // stored.
        if (pref.contains ("languageChkValue")) {
            language.setText (pref.getString ("languageChkValue", ""));
        }
        if (pref.contains ("prefaceChkValue")) {
            preface.setText (pref.getString ("prefaceChkValue", ""));
        }
        if (pref.contains ("timeformate")) {
            timeformate.setText (pref.getString ("timeformate", ""));
        }
        // Only the exact string "true" checks a box; any other stored value unchecks it. Restoring
        // a checked shake box here does not start ShakingService; only a click does.
        if (pref.contains ("shack")) {
            if (pref.getString ("shack", "").equals ("true")) {
                shack.setChecked (true);
            } else {
                shack.setChecked (false);
            }
        }

        if (pref.contains ("location_check")) {
            if (pref.getString ("location_check", "").equals ("true")) {
                location_check.setChecked (true);
            } else {
                location_check.setChecked (false);
            }
        }
        // Restoring "true" does not reopen the notification settings, because the click listener
        // is attached further down and click listeners fire only on user clicks.
        if (pref.contains ("notifi")) {
            if (pref.getString ("notifi", "").equals ("true")) {
                notifi.setChecked (true);
            } else {
                notifi.setChecked (false);
            }
        }
        // The stored flag restores only the checkbox; each tick or untick saves its new state.
        if (pref.contains ("whatsapp")) {
            if (pref.getString ("whatsapp", "").equals ("true")) {
                wtsapp.setChecked (true);
            } else {
                wtsapp.setChecked (false);
            }
        }
        // Preference keys differ from widget names: mail uses "mailes", msges uses "messages" and
        // calls uses "dial".
        if (pref.contains ("mailes")) {
            if (pref.getString ("mailes", "").equals ("true")) {
                mail.setChecked (true);
            } else {
                mail.setChecked (false);
            }
        }
        if (pref.contains ("messages")) {
            if (pref.getString ("messages", "").equals ("true")) {
                msges.setChecked (true);
            } else {
                msges.setChecked (false);
            }
        }
        if (pref.contains ("dial")) {
            if (pref.getString ("dial", "").equals ("true")) {
                calls.setChecked (true);
            } else {
                calls.setChecked (false);
            }
        }
        // Each click builds and shows a fresh dialog, so the pop-up boxes start from the pop-up
        // layout's defaults rather than from the saved choice.
        ll_preface.setOnClickListener (new View.OnClickListener () {

            @Override
            public void onClick (View v) {
                Preface_showPopUp ();
            }
        });
        ll_language.setOnClickListener (new View.OnClickListener () {

            @Override
            public void onClick (View v) {
                Language_showPopUp ();
            }
        });
        ll_timeformate.setOnClickListener (new View.OnClickListener () {

            @Override
            public void onClick (View v) {
                Timeformate_showPopUp ();

            }
        });
        // A CheckBox toggles itself before calling its OnClickListener, so isChecked() here
        // already reports the state the user just selected.
        location_check.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (location_check.isChecked ()) {
                    // The choice is saved before the GPS test, so it stays "true" even if the user
                    // then declines to open location settings.
                    editor = pref.edit ();
                    editor.putString ("location_check", "true");
                    editor.commit ();

                    // Only the GPS provider is tested; a device with network location on but GPS
                    // off still gets the prompt.
                    final LocationManager manager = (LocationManager) getActivity ().getSystemService (Context.LOCATION_SERVICE);

                    if (!manager.isProviderEnabled (LocationManager.GPS_PROVIDER)) {
                        showGPSDisabledAlertToUser ();
                    }

                } else {
                    editor = pref.edit ();
                    editor.putString ("location_check", "false");
                    editor.commit ();

                }
            }
        });
        notifi.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (notifi.isChecked ()) {
                    // startActivity returns at once, so "true" is saved whether or not the user
                    // grants listener access on that screen; unchecking only saves "false" and
                    // does not open settings.
                    Intent intent = new Intent (Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    startActivity (intent);

                    editor = pref.edit ();
                    editor.putString ("notifi", "true");
                    editor.commit ();
                } else {
                    editor = pref.edit ();
                    editor.putString ("notifi", "false");
                    editor.commit ();

                }
            }
        });
        shack.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (shack.isChecked ()) {
                    editor = pref.edit ();
                    editor.putString ("shack", "true");
                    editor.commit ();
                    // The service follows the box: started on each tick, stopped on each untick,
                    // with the preference written first so both agree.
                    getActivity ().startService (new Intent (getContext (), ShakingService.class));
                } else {
                    editor = pref.edit ();
                    editor.putString ("shack", "false");
                    editor.commit ();
                    getActivity ().stopService (new Intent (getContext (), ShakingService.class));
                }
            }
        });
        // Unlike the other boxes this one uses OnCheckedChangeListener, which also fires on
        // programmatic setChecked; registering it after the restore block keeps restoring from
        // rewriting the preference. The setChecked(b) calls inside do not recurse, since
        // CompoundButton notifies only when the state actually changes.
        wtsapp.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener () {
            @Override
            public void onCheckedChanged (CompoundButton compoundButton, boolean b) {

                if (b) {
                    wtsapp.setChecked (true);
                    whatsapp = true;
                    editor = pref.edit ();
                    editor.putString ("whatsapp", "true");
                    editor.commit ();
                } else {
                    whatsapp = false;
                    wtsapp.setChecked (false);
                    editor = pref.edit ();
                    editor.putString ("whatsapp", "false");
                    editor.commit ();
                }

            }

        });
        msges.setOnClickListener (new View.OnClickListener () {

            @Override
            public void onClick (View view) {
                if (msges.isChecked ()) {
                    msges.setChecked (true);
                    messages = true;
                    editor = pref.edit ();
                    editor.putString ("messages", "true");
                    editor.commit ();
                } else {
                    messages = false;
                    msges.setChecked (false);
                    editor = pref.edit ();
                    editor.putString ("messages", "false");
                    editor.commit ();
                }
            }
        });
        mail.setOnClickListener (new View.OnClickListener () {

            @Override
            public void onClick (View view) {
                if (mail.isChecked ()) {
                    mail.setChecked (true);
                    mailes = true;
                    editor = pref.edit ();
                    editor.putString ("mailes", "true");
                    editor.commit ();
                } else {
                    mailes = false;
                    mail.setChecked (false);
                    editor = pref.edit ();
                    editor.putString ("mailes", "false");
                    editor.commit ();
                }
            }
        });

        calls.setOnClickListener (new View.OnClickListener () {

            @Override
            public void onClick (View view) {
                if (calls.isChecked ()) {
                    calls.setChecked (true);
                    dial = true;
                    editor = pref.edit ();
                    editor.putString ("dial", "true");
                    editor.commit ();
                } else {
                    dial = false;
                    calls.setChecked (false);
                    editor = pref.edit ();
                    editor.putString ("dial", "false");
                    editor.commit ();
                }
            }
        });

        return view;
    }

    /**
     * Builds the time-format dialog from popup_timeformate with two mutually exclusive boxes; OK
     * copies the chosen box's label into the time-format label and preference, Cancel changes
     * nothing.
     */
    private void Timeformate_showPopUp () {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder (getContext (), R.style.MyDialogTheme);
        helpBuilder.setTitle ("Select Your Time Format");
        View checkboxLayout = getActivity ().getLayoutInflater ().inflate (R.layout.popup_timeformate, null);
        helpBuilder.setView (checkboxLayout);
        // Rebinding the fields here lets the click handlers and the OK handler below read the
        // boxes of this dialog, not of one opened earlier.
        twelvehr = checkboxLayout.findViewById (R.id.twelvehr);
        twentyfour = checkboxLayout.findViewById (R.id.twentyfour);
        // Ticking one box clears the other; unticking leaves neither checked, which the OK handler
        // then treats as "keep the previous value".
        twelvehr.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (twelvehr.isChecked ()) {
                    twentyfour.setChecked (false);
                }
            }

        });
        twentyfour.setOnClickListener (new View.OnClickListener () {
            @Override

            public void onClick (View v) {
                if (twentyfour.isChecked ()) {
                    twelvehr.setChecked (false);
                }
            }
        });
        // The saved string is the checkbox's label text, read back through the time-format label,
        // which is the same text onCreateView restores. For example, ticking the 24-hour box and
        // pressing OK puts its label into Timeformate_ChkValue, the label and the "timeformate"
        // key; pressing OK with nothing ticked re-saves the value from the last OK.
        helpBuilder.setPositiveButton ("ok", new DialogInterface.OnClickListener () {
            public void onClick (DialogInterface dialog, int which) {
                if (twelvehr.isChecked ()) {
                    Timeformate_ChkValue = twelvehr.getText ().toString ();
                }
                if (twentyfour.isChecked ()) {
                    Timeformate_ChkValue = twentyfour.getText ().toString ();
                }
                timeformate.setText (Timeformate_ChkValue);
                editor = pref.edit ();
                editor.putString ("timeformate", timeformate.getText ().toString ());
                editor.commit ();
            }
        });
        // Dismissing leaves the label and the stored value exactly as they were.
        helpBuilder.setNegativeButton ("Cancel", new DialogInterface.OnClickListener () {
            public void onClick (DialogInterface dialog, int which) {
                dialog.dismiss ();
            }
        });
        // Remember, create doesn't show the dialog
        AlertDialog helpDialog = helpBuilder.create ();
        helpDialog.show ();
    }

    /**
     * Same flow as the time-format dialog, using popup_preface with two exclusive boxes and the
     * "prefaceChkValue" key.
     */
    private void Preface_showPopUp () {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder (getContext (), R.style.MyDialogTheme);
        helpBuilder.setTitle ("Select Your Preface");
        View checkboxLayout = getActivity ().getLayoutInflater ().inflate (R.layout.popup_preface, null);
        helpBuilder.setView (checkboxLayout);
        Nowtimeis = checkboxLayout.findViewById (R.id.Nowtimeis);
        timeis = checkboxLayout.findViewById (R.id.timeis);
        // Ticking one preface box clears the other; unticking leaves neither checked, so OK keeps
        // the static previous value.
        Nowtimeis.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (Nowtimeis.isChecked ()) {
                    timeis.setChecked (false);
                }
            }

        });
        timeis.setOnClickListener (new View.OnClickListener () {
            @Override

            public void onClick (View v) {
                if (timeis.isChecked ()) {
                    Nowtimeis.setChecked (false);
                }
            }
        });
        // Later tests override earlier ones, so if both boxes were somehow checked the second
        // box's label would be saved.
        helpBuilder.setPositiveButton ("ok", new DialogInterface.OnClickListener () {
            public void onClick (DialogInterface dialog, int which) {
                if (Nowtimeis.isChecked ()) {
                    prefaceChkValue = Nowtimeis.getText ().toString ();
                }
                if (timeis.isChecked ()) {
                    prefaceChkValue = timeis.getText ().toString ();
                }
                preface.setText (prefaceChkValue);
                editor = pref.edit ();
                editor.putString ("prefaceChkValue", preface.getText ().toString ());
                editor.commit ();
            }
        });
        helpBuilder.setNegativeButton ("Cancel", new DialogInterface.OnClickListener () {
            public void onClick (DialogInterface dialog, int which) {
                dialog.dismiss ();
            }
        });
        // Remember, create doesn't show the dialog
        AlertDialog helpDialog = helpBuilder.create ();
        helpDialog.show ();
    }

    /**
     * Same flow with nine boxes from popup_languages; the result is stored under
     * "languageChkValue", whose lowercase first letter differs from the static field's name.
     */
    private void Language_showPopUp () {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder (getContext (), R.style.MyDialogTheme);
        helpBuilder.setTitle ("Select Your Language");
        View checkboxLayout = getActivity ().getLayoutInflater ().inflate (R.layout.popup_languages, null);
        helpBuilder.setView (checkboxLayout);
        US = checkboxLayout.findViewById (R.id.US);
        UK = checkboxLayout.findViewById (R.id.UK);
        JAPAN = checkboxLayout.findViewById (R.id.JAPAN);
        CHINA = checkboxLayout.findViewById (R.id.CHINA);
        CANADA = checkboxLayout.findViewById (R.id.CANADA);
        FRANCE = checkboxLayout.findViewById (R.id.FRANCE);
        ITALY = checkboxLayout.findViewById (R.id.ITALY);
        ENGLISH = checkboxLayout.findViewById (R.id.ENGLISH);
        GERMANY = checkboxLayout.findViewById (R.id.GERMANY);
        // Each of the nine handlers clears the other eight when its own box becomes checked, so at
        // most one box is ticked after any click; unticking the ticked box leaves none.
        US.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (US.isChecked ()) {
                    UK.setChecked (false);
                    JAPAN.setChecked (false);
                    CHINA.setChecked (false);
                    CANADA.setChecked (false);
                    FRANCE.setChecked (false);
                    ITALY.setChecked (false);
                    ENGLISH.setChecked (false);
                    GERMANY.setChecked (false);

                }
            }

        });
        UK.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (UK.isChecked ()) {
                    US.setChecked (false);
                    JAPAN.setChecked (false);
                    CHINA.setChecked (false);
                    CANADA.setChecked (false);
                    FRANCE.setChecked (false);
                    ITALY.setChecked (false);
                    ENGLISH.setChecked (false);
                    GERMANY.setChecked (false);

                }
            }

        });
        JAPAN.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (JAPAN.isChecked ()) {
                    UK.setChecked (false);
                    US.setChecked (false);
                    CHINA.setChecked (false);
                    CANADA.setChecked (false);
                    FRANCE.setChecked (false);
                    ITALY.setChecked (false);
                    ENGLISH.setChecked (false);
                    GERMANY.setChecked (false);

                }
            }

        });
        CHINA.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (CHINA.isChecked ()) {
                    UK.setChecked (false);
                    JAPAN.setChecked (false);
                    US.setChecked (false);
                    CANADA.setChecked (false);
                    FRANCE.setChecked (false);
                    ITALY.setChecked (false);
                    ENGLISH.setChecked (false);
                    GERMANY.setChecked (false);

                }
            }

        });
        CANADA.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (CANADA.isChecked ()) {
                    UK.setChecked (false);
                    JAPAN.setChecked (false);
                    CHINA.setChecked (false);
                    US.setChecked (false);
                    FRANCE.setChecked (false);
                    ITALY.setChecked (false);
                    ENGLISH.setChecked (false);
                    GERMANY.setChecked (false);

                }
            }

        });
        FRANCE.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (FRANCE.isChecked ()) {
                    UK.setChecked (false);
                    JAPAN.setChecked (false);
                    CHINA.setChecked (false);
                    CANADA.setChecked (false);
                    US.setChecked (false);
                    ITALY.setChecked (false);
                    ENGLISH.setChecked (false);
                    GERMANY.setChecked (false);

                }
            }

        });
        ITALY.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (ITALY.isChecked ()) {
                    UK.setChecked (false);
                    JAPAN.setChecked (false);
                    CHINA.setChecked (false);
                    CANADA.setChecked (false);
                    FRANCE.setChecked (false);
                    US.setChecked (false);
                    ENGLISH.setChecked (false);
                    GERMANY.setChecked (false);

                }
            }

        });
        ENGLISH.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (ENGLISH.isChecked ()) {
                    UK.setChecked (false);
                    JAPAN.setChecked (false);
                    CHINA.setChecked (false);
                    CANADA.setChecked (false);
                    FRANCE.setChecked (false);
                    ITALY.setChecked (false);
                    US.setChecked (false);
                    GERMANY.setChecked (false);

                }
            }

        });
        GERMANY.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                if (GERMANY.isChecked ()) {
                    UK.setChecked (false);
                    JAPAN.setChecked (false);
                    CHINA.setChecked (false);
                    CANADA.setChecked (false);
                    FRANCE.setChecked (false);
                    ITALY.setChecked (false);
                    ENGLISH.setChecked (false);
                    US.setChecked (false);

                }
            }

        });

        // The tests run in a different order from the declarations, with CANADA last; since the
        // click handlers keep at most one box ticked, only one assignment normally runs, and with
        // none ticked the previous static value is shown and saved again.
        helpBuilder.setPositiveButton ("ok", new DialogInterface.OnClickListener () {
            public void onClick (DialogInterface dialog, int which) {
                if (US.isChecked ()) {
                    LanguageChkValue = US.getText ().toString ();
                }
                if (UK.isChecked ()) {
                    LanguageChkValue = UK.getText ().toString ();
                }
                if (ENGLISH.isChecked ()) {
                    LanguageChkValue = ENGLISH.getText ().toString ();
                }
                if (CHINA.isChecked ()) {
                    LanguageChkValue = CHINA.getText ().toString ();
                }
                if (FRANCE.isChecked ()) {
                    LanguageChkValue = FRANCE.getText ().toString ();
                }
                if (GERMANY.isChecked ()) {
                    LanguageChkValue = GERMANY.getText ().toString ();
                }
                if (ITALY.isChecked ()) {
                    LanguageChkValue = ITALY.getText ().toString ();
                }
                if (JAPAN.isChecked ()) {
                    LanguageChkValue = JAPAN.getText ().toString ();
                }
                if (CANADA.isChecked ()) {
                    LanguageChkValue = CANADA.getText ().toString ();
                }
                // The label text, not the field, is what gets stored, so both always hold the same
                // string after OK.
                language.setText (LanguageChkValue);

                editor = pref.edit ();
                editor.putString ("languageChkValue", language.getText ().toString ());
                editor.commit ();
            }
        });
        helpBuilder.setNegativeButton ("Cancel", new DialogInterface.OnClickListener () {
            public void onClick (DialogInterface dialog, int which) {
                dialog.dismiss ();
            }
        });
        // Remember, create doesn't show the dialog
        AlertDialog helpDialog = helpBuilder.create ();
        helpDialog.show ();
    }

    /**
     * Asked only from the location box handler when the GPS provider is off; the preference has
     * already been saved as "true" by then.
     */
    private void showGPSDisabledAlertToUser () {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder (getContext ());
        // Not cancelable, so the back key and outside taps cannot close it; the user must pick
        // Settings or Cancel.
        alertDialogBuilder
                .setMessage ("GPS is Need for this App.Would You Like to Enable it?")
                .setCancelable (false)
                .setPositiveButton ("Settings",
                        new DialogInterface.OnClickListener () {
                            public void onClick (DialogInterface dialog, int id) {
                                Intent callGPSSettingIntent = new Intent (
                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Opens the system location-source settings; nothing re-checks the
                                // provider when the user returns.
                                startActivity (callGPSSettingIntent);
                            }
                        });
        alertDialogBuilder.setNegativeButton ("Cancel",
                new DialogInterface.OnClickListener () {
                    public void onClick (DialogInterface dialog, int id) {
                        // Cancelling closes the prompt but leaves the location box checked and its
                        // preference "true".
                        dialog.cancel ();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create ();
        alert.show ();
    }

}
