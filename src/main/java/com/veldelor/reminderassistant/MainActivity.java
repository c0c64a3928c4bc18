/*
 * Builds a reminder sentence such as "Remind me to ___ Tonight" from a task field plus either a
 * day and time or a place, shows it as a live preview, and on the add button sends it as a
 * web-search query to a fixed app package. The fields mode, day and time hold the current choices.
 * Every radio click, text edit and picker callback updates that state and then rebuilds the
 * preview through makeCommandString. Each time the activity is created, it also broadcasts a
 * request to install a home-screen shortcut that reopens this activity.
 */
package com.veldelor.reminderassistant;

import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener{
    EditText etWhat,etPlace;
    Button bAdd;
    TextView tvFinalCommand;
    LinearLayout llTime,llPlace;
    RadioButton rbAfernoon,rbTime,rbPlace,rbToday,rbTomorrow,rbPickDay,
            rbPickTime,rbNight,rbMorning,rbHome,rbWork;
    /**
     * mode is "time" or "place"; day is "Today", "Tomorrow" or a picked date; time is "Morning",
     * "Afternoon", "Night" or a picked "H:mm".
     */
    String mode,day,time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs before any listener is attached, so makeCommandString never compares against null
        // strings.
        setDefaultValues();
        etWhat = findViewById(R.id.etWhat);
        etPlace = findViewById(R.id.etPlace);
        bAdd = findViewById(R.id.bAdd);
        tvFinalCommand = findViewById(R.id.tvFinalCommand);
        llPlace = findViewById(R.id.llPlace);
        llTime = findViewById(R.id.llTime);
        bAdd.setOnClickListener(this);
        //Radio Buttons
        rbTime = findViewById(R.id.rbTime);
        rbPlace = findViewById(R.id.rbPlace);
        rbToday = findViewById(R.id.rbToday);
        rbTomorrow = findViewById(R.id.rbTomorrow);
        rbPickDay = findViewById(R.id.rbPickDay);
        rbMorning = findViewById(R.id.rbMorning);
        rbAfernoon = findViewById(R.id.rbAfernoon);
        rbNight = findViewById(R.id.rbNight);
        rbPickTime = findViewById(R.id.rbPickTime);
        rbHome  = findViewById(R.id.rbHome);
        rbWork = findViewById(R.id.rbWork);
        // Every radio button is routed to onClick, which tells them apart by view id.
        RadioButton[] rbArray = {rbTime,rbPlace,rbToday,rbTomorrow,rbPickDay,rbMorning,
                rbAfernoon,rbNight,rbPickTime,rbHome,rbWork};
        for(RadioButton rb : rbArray){
            rb.setOnClickListener(this);
        }
        // Rebuilds the preview on each edit of the task text.
        etWhat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tvFinalCommand.setText(makeCommandString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Place edits refresh the preview too, including text set programmatically by the Home and
        // Work buttons.
        etPlace.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tvFinalCommand.setText(makeCommandString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        shortcutIcon();
    }
    /**
     * Broadcasts a launcher install-shortcut intent whose target reopens this activity, clearing
     * any activities above it in the task.
     */
    private void shortcutIcon(){
        Intent shortcutIntent = new Intent(getApplicationContext(), MainActivity.class);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,"Add Reminder");
        addIntent.putExtra("duplicate",false);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,Intent.ShortcutIconResource.fromContext(getApplicationContext(),R.mipmap.ic_launcher));
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        getApplicationContext().sendBroadcast(addIntent);
    }

    private void setDefaultValues() {
        mode = "time";
        day = "Today";
        time = "Night";
    }

    /**
     * Assembles the sentence from the current fields. For example, an empty task with the defaults
     * gives "Remind me to ___ Tonight", and "call" with Tomorrow and Morning gives "Remind me to
     * call on Tomorrow Morning".
     */
    private String makeCommandString(){
        StringBuilder sb = new StringBuilder();
        sb.append("Remind me to ");
        // A blank task shows a "___" placeholder in its place.
        if(etWhat.getText().toString().length()<1)
            sb.append("___");
        sb.append(etWhat.getText().toString()).append(" ");
        if(mode.equals("time")){
            // Only the exact pair Today and Night collapses to "Tonight". Any other pair is
            // written as "on <day> <time>".
            if(day.equals("Today") && time.equals("Night")) {
                sb.append("Tonight");
            }
            else {
                sb.append("on ");
                sb.append(day).append(" ");
                sb.append(time);
            }
        }
        // In place mode, day and time are kept but not used. An empty place ends the sentence in
        // "at ___".
        if(mode.equals("place")){
            sb.append("at ");
            sb.append(etPlace.getText().toString());
            if(etPlace.getText().toString().length()<1)
                sb.append("___");
        }
        return sb.toString();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            // Sends the same text the preview shows as the search query.
            case R.id.bAdd:
                Intent i = new Intent(Intent.ACTION_WEB_SEARCH);
                i.setPackage("com.google.android.googlequicksearchbox");
                i.putExtra(SearchManager.QUERY,makeCommandString());
                startActivity(i);
                break;
            case R.id.rbTime:
                mode = "time";
                llTime.setVisibility(View.VISIBLE);
                llPlace.setVisibility(View.GONE);
                break;
            case R.id.rbPlace:
                mode = "place";
                llPlace.setVisibility(View.VISIBLE);
                llTime.setVisibility(View.GONE);
                break;
            case R.id.rbToday:
                day = "Today";
                break;
            case R.id.rbTomorrow:
                day = "Tomorrow";
                break;
            // Opens the picker at the current date. The local int day shadows the field inside
            // this switch, so the field changes only in onDateSet, and cancelling the dialog keeps
            // the previous day.
            case R.id.rbPickDay:
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd = new DatePickerDialog(this,
                        this, year, month, day);
                dpd.show();
                break;
            case R.id.rbMorning:
                time = "Morning";
                break;
            case R.id.rbAfernoon:
                time = "Afternoon";
                break;
            case R.id.rbNight:
                time = "Night";
                break;
            // The dialog shows a 12-hour clock, but time changes only when onTimeSet fires.
            case R.id.rbPickTime:
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(this,this,hour,minute,false);
                timePickerDialog.show();
                break;
            // setText fires the etPlace watcher, which rebuilds the preview before the refresh
            // below runs again.
            case R.id.rbHome:
                etPlace.setText("Home");
                break;
            case R.id.rbWork:
                etPlace.setText("Work");
                break;
        }

        // Refreshes after every click. For the picker buttons, this shows the old day or time
        // until the dialog callback updates it.
        tvFinalCommand.setText(makeCommandString());
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // The picker's month is zero-based, as GregorianCalendar expects, so it is passed through
        // unchanged.
        GregorianCalendar gregorianCalendar = new GregorianCalendar(year,month,dayOfMonth);
        Date date = new Date(gregorianCalendar.getTimeInMillis());
        // Produces the day number, an abbreviated English month and a four-digit year. This string
        // replaces day, so the sentence reads "on <date> <time>".
        SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH);
        day = sdf.format(date);
        tvFinalCommand.setText(makeCommandString());
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        // Hour is the 0–23 value from the picker, and minute is zero-padded: hour 21, minute 5
        // gives "21:05".
        time = String.valueOf(hour)+":"+String.format(Locale.ENGLISH,"%02d",minute);
        tvFinalCommand.setText(makeCommandString());
    }
}
