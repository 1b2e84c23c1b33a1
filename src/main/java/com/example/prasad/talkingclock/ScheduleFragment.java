/*
 * Shows and stores the talking clock's schedule settings in the "VoicePref" SharedPreferences, and
 * arms AlarmManager broadcasts to Receiver from them. onCreateView inflates the layout, restores
 * each view from its stored string, and wires click listeners that write every change back with
 * commit. The dialogs (showPopUp for the interval, onDialog for weekdays, and TimePickerDialogs
 * for times) update a TextView and its key. Alarm_Notification, Start_Alarm and scheduleAlarm then
 * read those TextViews, not the preferences, so the views must be restored or set before they run.
 * Ticking the speak-time box posts the notification, starts the interval alarm and, when the
 * "alldays" and "day" flags are both "true", sets a weekly alarm for each weekday named in days.
 */
package com.example.prasad.talkingclock;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ScheduleFragment extends Fragment {
    /**
     * Rows whose clicks open dialogs; the two snooze rows are INVISIBLE, which still keeps their
     * space, while snooze is off.
     */
    LinearLayout ll_selectday, ll_timeinterval, ll_startsnooze, ll_endsnooze;
    /**
     * The six interval boxes are reassigned every time showPopUp inflates a new popup, so they
     * always refer to the most recent dialog.
     */
    CheckBox everyminute, fivemint, tenmint, fiftyteen, twentymint, thirtymint, snooze_setting, saytime_automatic,
            monday, tuesday, wednesday, thursday, friday, saturday, sunday, everyday, alldays;
    /**
     * pref is opened in onCreateView; editor is replaced by a fresh pref.edit() before every
     * write.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * These TextViews also act as state: Start_Alarm parses the interval text and scheduleAlarm
     * parses the day_time text.
     */
    TextView interval, day_time, startsnooze, endsnooze, selectday;
    /**
     * Extra key under which Alarm_Notification stores its notification id in the stop intent.
     */
    public static final String EXTRA_NOTIFICATION_ID = "notification_id";
    private Calendar mCalendar;
    /**
     * Static, so shared by all instances of the fragment; onDialog rebuilds it each time it opens.
     */
    public static String[] weekdays;
    /**
     * onDialog resets every entry to true, so the day dialog always opens fully checked, whatever
     * days were saved.
     */
    public static boolean[] checkeddays;
    public static List<String> daysList;
    public static ArrayList itemsSelected;
    /**
     * Holds the text of the last interval box accepted with OK; being static, it survives across
     * dialogs and fragment instances.
     */
    public static String selectedChkValue;
    /**
     * This holds the text of the day selection view, kept under "days"; its default contains no
     * weekday name until onDialog sets it.
     */
    public static String days="alldays";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.schedulesettings, container, false);
        mCalendar = Calendar.getInstance();
        // Every value here is stored as a String, with flags stored as "true" or "false".
        pref = getActivity().getSharedPreferences("VoicePref", Context.MODE_PRIVATE);

        ll_startsnooze = view.findViewById(R.id.ll_startsnooze);
        ll_endsnooze = view.findViewById(R.id.ll_endsnooze);
        ll_selectday = view.findViewById(R.id.ll_selectday);
        day_time = view.findViewById(R.id.day_time);
        interval = view.findViewById(R.id.interval);
        startsnooze = view.findViewById(R.id.startsnooze);
        endsnooze = view.findViewById(R.id.endsnooze);
        selectday = view.findViewById(R.id.selectday);


        snooze_setting = view.findViewById(R.id.snooze_setting);//Snooze setting checkbox
        saytime_automatic = view.findViewById(R.id.saytime_automatic);//Speak Time Automatically checkbox
        alldays=view.findViewById(R.id.alldays);


        //following are used to store values and used to get data when we come to schedule setting again and again
         if (pref.contains("snooz_checked")) {
            // Each restore block acts only when its key exists, so on first run the layout's
            // default states and texts stay.
            if (pref.getString("snooz_checked", "").equals("true")) {
                snooze_setting.setChecked(true);
                ll_endsnooze.setVisibility(View.VISIBLE);
                ll_startsnooze.setVisibility(View.VISIBLE);
            } else {
                snooze_setting.setChecked(false);
                ll_endsnooze.setVisibility(View.INVISIBLE);
                ll_startsnooze.setVisibility(View.INVISIBLE);

            }
        }
         // The alldays box only reflects the flag; the weekday alarms read the flag from
         // preferences, not from the box.
         if(pref.contains("alldays")){
             if (pref.getString("alldays", "").equals("true")) {
                 alldays.setChecked(true);
             }
             else{
                 alldays.setChecked(false);
             }
         }
        if (pref.contains("snooz_start")) {
            startsnooze.setText(pref.getString("snooz_start", ""));
        }
        if (pref.contains("snooz_end")) {
            endsnooze.setText(pref.getString("snooz_end", ""));
        }
        // interval must be restored before the "saytime" block below, because Start_Alarm parses
        // this text.
        if (pref.contains("interval_value")) {
            interval.setText(pref.getString("interval_value", ""));
        }
        if (pref.contains("saytime")) {
            if (pref.getString("saytime", "").equals("true")) {
                saytime_automatic.setChecked(true);
                // Whenever the view is created with "saytime" set to "true", the notification is
                // posted again and the interval alarm is re-armed from the restored interval. For
                // example, an interval of "5" sets it five minutes from now.
                Alarm_Notification();
                Start_Alarm();


            } else {
                saytime_automatic.setChecked(false);
            }
        }
        if (pref.contains("days")) {
            // Overwrites the static days, which the speak-time listener searches for weekday
            // names.
            days = pref.getString("days", "");
            selectday.setText(days);
        }
        if (pref.contains("day_time")) {
            day_time.setText(pref.getString("day_time", ""));
        }
        ll_selectday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDialog();//To open dailog
            }
        });
        snooze_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked already gives the state after the click, so the flag saved is the new
                // one.
                if(snooze_setting.isChecked()){
                    ll_startsnooze.setVisibility(View.VISIBLE);
                    ll_endsnooze.setVisibility(View.VISIBLE);
                    editor=pref.edit();
                    editor.putString("snooz_checked","true");
                    editor.commit();
                }
                else{
                    ll_startsnooze.setVisibility(View.INVISIBLE);
                    ll_endsnooze.setVisibility(View.INVISIBLE);
                    editor=pref.edit();
                    editor.putString("snooz_checked","false");
                    editor.commit();
                }
            }
        });

        alldays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alldays.isChecked()){
                    editor=pref.edit();
                    editor.putString("alldays","true");
                    editor.commit();
                }
                else {

                    editor=pref.edit();
                    editor.putString("alldays","false");
                    editor.commit();
                }
            }
        });
        saytime_automatic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Turning speak-time on saves the flag first, then posts the notification and arms
                // the interval alarm from the shown interval text.
                if (saytime_automatic.isChecked()) {


                    editor = pref.edit();
                    editor.putString("saytime", "true");
                    editor.commit();

                    Alarm_Notification();
                    Start_Alarm();

                    // Weekday alarms need "alldays" present and "true", plus "day" set to "true",
                    // which only onDialog's OK writes. Each day is matched by substring in days.
                    // For example, "Your Prefered days...\nMonday\tFriday\t" schedules
                    // Calendar.MONDAY (2) and Calendar.FRIDAY (6).
                    if(pref.contains("alldays")) {
                        if (pref.getString("alldays", "").equals("true")) {
                            if (pref.getString("day", "").equals("true")) {

                                if (days.contains("Monday")) {

                                    scheduleAlarm(Calendar.MONDAY);}
                                    // The Tuesday to Sunday checks sit outside the Monday braces
                                    // but inside the "day" check, so each weekday is tested on its
                                    // own.
                                    if (days.contains("Tuesday")) {

                                        scheduleAlarm(Calendar.TUESDAY);

                                    }if (days.contains("Wednesday")) {
                                        scheduleAlarm(Calendar.WEDNESDAY);

                                    }if (days.contains("Thursday")) {

                                        scheduleAlarm(Calendar.THURSDAY);

                                    }if (days.contains("Friday")) {


                                        scheduleAlarm(Calendar.FRIDAY);
                                    }if (days.contains("Saturday")) {


                                        scheduleAlarm(Calendar.SATURDAY);
                                    }if (days.contains("Sunday")) {

                                        scheduleAlarm(Calendar.SUNDAY);

                                    }

                            }
                        }
                    }
                } else {


                    // Turning speak-time off stores "false"; the restore in onCreateView then
                    // leaves the box unchecked and arms nothing.
                    editor = pref.edit();
                    editor.putString("saytime", "false");
                    editor.commit();


                    // The same cancel as Stop Speaking: the interval alarm of Start_Alarm (1253)
                    // and the weekday alarms of scheduleAlarm (1253 + weekday).
                    NotificationReceiver.cancelAlarms(getContext());
                }
            }

        });


        ll_timeinterval = view.findViewById(R.id.ll_timeinterval);
        ll_timeinterval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopUp();
            }
        });
                     /*For time picker Dailog To Select particular Time*/
        day_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current hour and minute, not at the saved time.
                final Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // The text is not zero-padded, so 9 and 5 give "9:5"; scheduleAlarm splits
                        // on ":" and parses each part, so this form works there.
                        day_time.setText(selectedHour + ":" + selectedMinute);

                        editor = pref.edit();
                        // Saving the view's text keeps the stored value and the shown value
                        // identical.
                        editor.putString("day_time", day_time.getText().toString());
                        editor.commit();


                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }

        });
        ll_startsnooze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Start of quiet time, shown and saved in the same unpadded "H:M" form as
                        // day_time.
                        startsnooze.setText(selectedHour + ":" + selectedMinute);

                        editor = pref.edit();
                        editor.putString("snooz_start", startsnooze.getText().toString());
                        editor.commit();


                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });

        ll_endsnooze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // End of quiet time, saved under "snooz_end" in the same unpadded "H:M"
                        // form.
                        endsnooze.setText(selectedHour + ":" + selectedMinute);
                        editor = pref.edit();
                        editor.putString("snooz_end", endsnooze.getText().toString());
                        editor.commit();


                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }

        });


        return view;
    }

    /*This Method is used to show Paritcular Time Interval Which Receive us for Speaking */
    private void showPopUp() {

        // MyDialogTheme styles only this interval dialog; the weekday dialog uses the default
        // theme.
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);

        helpBuilder.setTitle("Select Your Time Interval");
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The parent is null because the AlertDialog hosts the view once setView attaches it.
        final View checkboxLayout = inflater.inflate(R.layout.popup_timeinterval, null);
        helpBuilder.setView(checkboxLayout);
        // The boxes start in the layout's default state each time, so the previous choice is not
        // pre-ticked.
        everyminute = checkboxLayout.findViewById(R.id.everyminute);
        fivemint = checkboxLayout.findViewById(R.id.fivemint);
        tenmint = checkboxLayout.findViewById(R.id.tenmint);
        fiftyteen = checkboxLayout.findViewById(R.id.fiftyteen);
        twentymint = checkboxLayout.findViewById(R.id.twentymint);
        thirtymint = checkboxLayout.findViewById(R.id.thirtymint);

        everyminute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticking any box clears the other five, which keeps at most one checked;
                // unticking clears nothing, so all six may end up unchecked.
                if (everyminute.isChecked()) {
                    fivemint.setChecked(false);
                    tenmint.setChecked(false);
                    fiftyteen.setChecked(false);
                    twentymint.setChecked(false);
                    thirtymint.setChecked(false);
                }
            }
        });
        fivemint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fivemint.isChecked()) {
                    everyminute.setChecked(false);
                    tenmint.setChecked(false);
                    fiftyteen.setChecked(false);
                    twentymint.setChecked(false);
                    thirtymint.setChecked(false);
                }


            }
        });
        tenmint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tenmint.isChecked()) {
                    fivemint.setChecked(false);
                    everyminute.setChecked(false);
                    fiftyteen.setChecked(false);
                    twentymint.setChecked(false);
                    thirtymint.setChecked(false);
                }

            }
        });
        fiftyteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fiftyteen.isChecked()) {
                    fivemint.setChecked(false);
                    tenmint.setChecked(false);
                    everyminute.setChecked(false);
                    twentymint.setChecked(false);
                    thirtymint.setChecked(false);
                }

            }
        });
        twentymint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (twentymint.isChecked()) {
                    fivemint.setChecked(false);
                    tenmint.setChecked(false);
                    fiftyteen.setChecked(false);
                    everyminute.setChecked(false);
                    thirtymint.setChecked(false);
                }
            }
        });
        thirtymint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (thirtymint.isChecked()) {
                    fivemint.setChecked(false);
                    tenmint.setChecked(false);
                    fiftyteen.setChecked(false);
                    everyminute.setChecked(false);
                    twentymint.setChecked(false);
                }
            }
        });
        // Each box is tested in turn and any checked one overwrites selectedChkValue; since the
        // listeners keep at most one checked, that box's text is the result.
        helpBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //get values of those checked
                if (everyminute.isChecked()) {
                    selectedChkValue = everyminute.getText().toString();
                    editor = pref.edit();
                    editor.putString("interval", "true");
                    editor.commit();

                }
                if (fivemint.isChecked()) {
                    selectedChkValue = fivemint.getText().toString();
                    editor = pref.edit();
                    editor.putString("interval", "true");
                    editor.commit();
                }
                if (tenmint.isChecked()) {
                    selectedChkValue = tenmint.getText().toString();
                    editor = pref.edit();
                    editor.putString("interval", "true");
                    editor.commit();
                }
                if (fiftyteen.isChecked()) {
                    selectedChkValue = fiftyteen.getText().toString();
                    editor = pref.edit();
                    editor.putString("interval", "true");
                    editor.commit();

                }
                if (twentymint.isChecked()) {
                    selectedChkValue = twentymint.getText().toString();
                    editor = pref.edit();
                    editor.putString("interval", "true");
                    editor.commit();

                }
                if (thirtymint.isChecked()) {
                    selectedChkValue = thirtymint.getText().toString();
                    editor = pref.edit();
                    editor.putString("interval", "true");
                    editor.commit();

                }


                // If no box was ticked, selectedChkValue keeps its previous value, which is the
                // one shown, or null on first use: then the shown and saved interval stay.
                if (selectedChkValue != null) {
                    // The box text becomes the interval shown and saved. Start_Alarm later reads
                    // it with Integer.parseInt, so it is taken as whole minutes, and parseInt
                    // throws NumberFormatException if the text is not a plain integer.
                    interval.setText(selectedChkValue);
                    editor = pref.edit();
                    editor.putString("interval_value", selectedChkValue);
                    editor.commit();
                }
            }
        });
        helpBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel discards any ticks; the shown interval, the stored interval and
                // selectedChkValue stay as they were.
                dialog.dismiss();
            }
        });

        AlertDialog helpDialog = helpBuilder.create();
        helpDialog.show();

    }

    public void onDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());


        weekdays = new String[]{"Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday"};

        checkeddays = new boolean[]{true,true,true,true,true,true,true};

        // Arrays.asList gives a fixed-size list backed by weekdays, so daysList.get(i) names the
        // day of checkeddays[i].
        daysList = Arrays.asList(weekdays);

        builder.setMultiChoiceItems(weekdays, checkeddays, new DialogInterface.OnMultiChoiceClickListener() {

            // keeps the checked state of each day in checkeddays
            @Override
            public void onClick(DialogInterface dialog, int which,
                                boolean isChecked) {

                // Both branches store isChecked, so checkeddays always mirrors the dialog's ticks.
                if (isChecked) {
                    checkeddays[which] = isChecked;//which is index of item which is selected
                } else {
                    checkeddays[which] = false;
                }

            }
        });


        // Not cancelable, so only the OK or Cancel button closes the dialog.
        builder.setCancelable(false);

        builder.setTitle("Your preferred days..");

        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The header is written first, then each checked day is appended with a
                        // tab. For example, Monday and Wednesday checked give "Your Prefered
                        // days...\nMonday\tWednesday\t".
                        selectday.setText("Your Prefered days...\n");
                        for (int i = 0; i < checkeddays.length; i++) {
                            boolean checked = checkeddays[i];
                            if (checked) {
                                selectday.setText(selectday.getText()+ daysList.get(i) +"\t");//all checked days displayed on text view
                            }
                        }
                        // days and "days" follow the view even when no day is checked, so no
                        // weekday alarm is set for a day taken off.
                        days=selectday.getText().toString();

                        editor = pref.edit();
                        // "day" is written only here; the speak-time listener needs it to be
                        // "true" before setting any weekday alarm.
                        editor.putString("day", "true");
                        editor.putString("days", days);
                        editor.commit();
                    }
                });

        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }



    /*For setting Speak time and Speak periodically Notifiaction Also Stopspeak action
    * in this Stopspeak action i have implement functionality using broadcast for receiving Stop speak action
    * */
    public void Alarm_Notification() {
        NotificationCompat.Builder notif = new NotificationCompat.Builder(getContext());
        notif.setSmallIcon(R.drawable.appicon);
        notif.setContentTitle("Your Speaking Clock Interval is...");
        // The interval text is joined to "Minute" with no space, so "5" shows as "5Minute".
        notif.setContentText(interval.getText().toString() + "Minute");//Here Intervals that Speaking clock was choose should be displayed

        Uri path = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notif.setSound(path);

        NotificationManager nm = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);


        Intent stopReceive = new Intent();
        // Casting the current milliseconds to int keeps their low 32 bits. The value serves as
        // both the stop extra and the request code, so each posted notification gets its own
        // PendingIntent.
        int mNotificationId = (int) System.currentTimeMillis();

        stopReceive.putExtra(EXTRA_NOTIFICATION_ID, mNotificationId);
        // The stop intent names no component, only the action, so it reaches receivers registered
        // for Const.STOP_ACTION.
        stopReceive.setAction(Const.STOP_ACTION);

        PendingIntent pendingIntentStop = PendingIntent.getBroadcast(getContext(), mNotificationId, stopReceive, PendingIntent.FLAG_UPDATE_CURRENT);

        notif.addAction(R.drawable.plusicon, "Stop Speaking", pendingIntentStop);
        notif.setAutoCancel(true);//for clicking cancelation
        // The notification is posted under the fixed id 10, so each call replaces the one shown
        // before.
        nm.notify(10, notif.getNotification());

    }
    /**
     * Arms the interval alarm from the shown interval text, read as whole minutes.
     */
    public void Start_Alarm() {
        // Set the alarm here.

        int i=Integer.parseInt(interval.getText().toString());
        /* i is the selected minutes:*/

        Intent intent = new Intent(getContext(), Receiver.class);
        // Request code 1253 is shared with the cancel path; each weekday alarm has its own.
        PendingIntent pIntent = PendingIntent.getBroadcast(getContext(), 1253, intent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);

        AlarmManager alarm = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        // i * 1000 * 60 converts minutes to milliseconds, so 5 becomes 300000, and the int product
        // stays in range up to 35791 minutes. Both calls pass the same PendingIntent, so
        // AlarmManager replaces this one-shot wall-clock alarm with the inexact repeating alarm
        // below, which counts from SystemClock.elapsedRealtime.
        alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (i * 1000 * 60), pIntent);

        // Repeat the alarm every i minutes

        alarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (i * 1000 * 60), (i * 1000 * 60), pIntent);

    }

    /*this method is used to schedule alarm*/
    private void scheduleAlarm(int dayOfWeek) {
        // Set the time for the alarm
        String selectedTime = day_time.getText().toString();
        // "9:5" splits into "9" and "5", giving hour 9 and minute 5.
        String[] timeComponents = selectedTime.split(":");
        int hour = Integer.parseInt(timeComponents[0]);
        int minute = Integer.parseInt(timeComponents[1]);

        // Set the date based on the selected day of the week
        Calendar calendar = Calendar.getInstance();
        // Setting DAY_OF_WEEK moves the date within the current week, so the result may already be
        // past. For example, on a Wednesday, Monday at 9:05 lands two days back.
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // If the selected time is in the past, add one week
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            // Adding seven days moves a past time to the same weekday next week, so the first
            // alarm is always in the future.
            calendar.add(Calendar.DAY_OF_YEAR, 7);
        }

        // Schedule the alarm
        Intent intent = new Intent(getContext(), Receiver.class);
        // Each weekday has its own request code, 1253 + dayOfWeek, so its alarm sits beside the
        // interval alarm and the other days' alarms, and repeats weekly.
        PendingIntent pIntent = PendingIntent.getBroadcast(getContext(), 1253 + dayOfWeek, intent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);

        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        // The alarm repeats every INTERVAL_DAY * 7, which is 604800000 ms, so each weekday alarm
        // fires once a week at the chosen time.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pIntent);
    }
}
