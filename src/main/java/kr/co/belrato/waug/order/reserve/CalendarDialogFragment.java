/*
 * Shows a month calendar in a dialog, lets the user pick a date and passes it to a registered
 * listener before closing. A caller fills an ArgsBuilder, sets the built Bundle as the fragment's
 * arguments and calls setDateListener. In onCreateView the fragment reads that Bundle under the
 * same string keys and applies the enabled and disabled dates, the selected date, the start and
 * end dates and the weekday switches to the FlexibleCalendarView. Month changes refresh the header
 * text and the previous-month button. A date click reports the date with a one-based month.
 */
package kr.co.belrato.waug.order.reserve;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.p_v.flexiblecalendar.FlexibleCalendarView;
import com.p_v.flexiblecalendar.view.SquareCellView;

import java.util.ArrayList;
import java.util.Calendar;

import kr.co.belrato.waug.R;

/**
 * The dialog is its own listener for date clicks and month changes, so both callbacks use the
 * views found in onCreateView.
 */
public class CalendarDialogFragment extends DialogFragment implements FlexibleCalendarView.OnDateClickListener, FlexibleCalendarView.OnMonthChangeListener {

    private FlexibleCalendarView calendarView;

    private TextView titleText;

    private TextView monthText;

    private View prevMonthButton;

    private View nextMonthButton;

    /**
     * Null until setDateListener is called; a date click with no listener still dismisses the
     * dialog.
     */
    private OnDateSelectedListener dateListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_calendar, container, false);

        // A window feature must be requested before the window's content is set, so the title bar
        // is removed here while the view is still being built.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        calendarView = (FlexibleCalendarView) view.findViewById(R.id.calendar_view);

        monthText = (TextView) view.findViewById(R.id.text_month);

        prevMonthButton = view.findViewById(R.id.button_prevMonth);
        nextMonthButton = view.findViewById(R.id.button_nextMonth);
        titleText = (TextView) view.findViewById(R.id.text_title);

        calendarView.setWeekViewVerticalSpacing(0);
        // Supplies the layouts for day cells and weekday header cells, plus the header label for
        // each weekday.
        calendarView.setCalendarView(new FlexibleCalendarView.CalendarView() {


            @Override
            public com.p_v.flexiblecalendar.view.BaseCellView getCellView(int cellPosition, View convertView, ViewGroup parent, int weekPosition) {
                // A recycled convertView is reused as it is, and a new cell is inflated only when
                // none is passed in.
                com.p_v.flexiblecalendar.view.BaseCellView cellView = (com.p_v.flexiblecalendar.view.BaseCellView) convertView;
                if (cellView == null) {
                    cellView = (com.p_v.flexiblecalendar.view.BaseCellView) LayoutInflater.from(getActivity()).inflate(R.layout.calendar_date_cell_view, null);
                }
                return cellView;
            }

            @Override
            public com.p_v.flexiblecalendar.view.BaseCellView getWeekdayCellView(int cellPosition, View convertView, ViewGroup parent) {
                com.p_v.flexiblecalendar.view.BaseCellView cellView = (com.p_v.flexiblecalendar.view.BaseCellView) convertView;
                if (cellView == null) {
                    // The inflated weekday cell is cast to SquareCellView, so that layout's root
                    // view must be of that type.
                    cellView = (SquareCellView) LayoutInflater.from(getActivity()).inflate(R.layout.calendar_week_cell_view, null);
                }
                return cellView;
            }

            @Override
            public String getDayOfWeekDisplayValue(int dayOfWeek, String weekDayText) {
                // Keeps only the first character of the weekday name; an empty weekDayText would
                // make charAt(0) throw.
                return String.valueOf(weekDayText.charAt(0));
            }
        });

        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnDateClickListener(this);

        prevMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.moveToPreviousMonth();
            }
        });

        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.moveToNextMonth();
            }
        });

        //Initial calendar data.
        Bundle args = getArguments();
        // With no arguments the calendar keeps the library's own setup and none of the
        // restrictions below are applied.
        if (args != null) {

            ArrayList<IntDate> enableDateList = args.getParcelableArrayList("enableDateList");
            ArrayList<IntDate> disableDateList = args.getParcelableArrayList("disableDateList");
            IntDate selectedDate = args.getParcelable("selectedDate");
            IntDate startDate = args.getParcelable("startDate");
            IntDate endDate = args.getParcelable("endDate");
            // Each weekday defaults to enabled, so a Bundle without a given key leaves that
            // weekday selectable.
            boolean availableSunday = args.getBoolean("availableSunday", true);
            boolean availableMonday = args.getBoolean("availableMonday", true);
            boolean availableTuesday = args.getBoolean("availableTuesday", true);
            boolean availableWednesday = args.getBoolean("availableWednesday", true);
            boolean availableThursday = args.getBoolean("availableThursday", true);
            boolean availableFriday = args.getBoolean("availableFriday", true);
            boolean availableSaturday = args.getBoolean("availableSaturday", true);

            // The lists are present only if the builder added at least one date, so a missing key
            // shows up here as null.
            if (enableDateList != null) {
                for (IntDate date : enableDateList) {
                    calendarView.addEnableDate(date.year, date.month, date.day);
                }
            }

            if (disableDateList != null) {
                for (IntDate date : disableDateList) {
                    calendarView.addDisableDate(date.year, date.month, date.day);
                }
            }

            // A selected date is applied only when all three parts are set, so any part equal to
            // -1 means "no selection".
            if (selectedDate != null && selectedDate.year != -1 && selectedDate.month != -1 && selectedDate.day != -1) {
                calendarView.selectDate(selectedDate.year, selectedDate.month, selectedDate.day);
            }

            if (startDate != null) {
                calendarView.setStartDate(startDate.year, startDate.month, startDate.day);
            }
            if (endDate != null) {
                calendarView.setEndDate(endDate.year, endDate.month, endDate.day);
            }

            // Every weekday switch is set, even when it is true, so each one matches the Bundle.
            calendarView.setEnableSunday(availableSunday);
            calendarView.setEnableMonday(availableMonday);
            calendarView.setEnableTuesday(availableTuesday);
            calendarView.setEnableWednesday(availableWednesday);
            calendarView.setEnableThursday(availableThursday);
            calendarView.setEnableFriday(availableFriday);
            calendarView.setEnableSaturday(availableSaturday);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so calendarView exists here; the header starts at the year and
        // month of the calendar's selected date item.
        int year = calendarView.getSelectedDateItem().getYear();
        int month = calendarView.getSelectedDateItem().getMonth();

        updateMonthText(year, month);
    }

    @Override
    public void onDateClick(int year, int month, int day, int weekDayPosition) {
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.set(year, month, day);

        // A click whose weekday position is 6 or 7 is ignored: the listener is not called and the
        // dialog stays open.
        if (weekDayPosition == 6 || weekDayPosition == 7) {
            return;
        }

        if (dateListener != null) {
            // The calendar gives a zero-based month, as java.util.Calendar does, and the listener
            // gets it one-based; a click with month 0 is reported as month 1.
            dateListener.onDateSelected(year, month + 1, day);
        }

        // The dialog closes after a date is reported, or after any non-ignored click when no
        // listener is set.
        dismiss();
    }

    @Override
    public void onMonthChange(int year, int month, int direction, int monthPosition) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);

        updateMonthText(year, month);

        // At the first month position there is nothing earlier to show, so the previous button is
        // hidden; INVISIBLE keeps its space, so the header layout does not shift.
        if (monthPosition == 0) {
            prevMonthButton.setVisibility(View.INVISIBLE);
        } else {
            prevMonthButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the header as the year, a space and the full month name in the device's configured
     * locale; month 0 in an English locale gives "<year> January".
     */
    private void updateMonthText(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        monthText.setText(year + " " + calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, getResources().getConfiguration().locale));
    }

    public void setDateListener(OnDateSelectedListener dateListener) {
        this.dateListener = dateListener;
    }

    /**
     * A parcelable year, month and day triple that carries dates through the arguments Bundle; the
     * outer class reads its private fields directly.
     */
    public static class IntDate implements Parcelable {

        private int year;

        private int month;

        private int day;

        public IntDate(int year, int month, int day) {this.year = year; this.month = month; this.day = day;}

        /**
         * Reads the fields back in the same order writeToParcel writes them (year, month, day),
         * and the two must stay in step.
         */
        protected IntDate(Parcel in) {
            year = in.readInt();
            month = in.readInt();
            day = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(year);
            dest.writeInt(month);
            dest.writeInt(day);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the Bundle getters in onCreateView to rebuild IntDate instances from the parcel.
         */
        public static final Creator<IntDate> CREATOR = new Creator<IntDate>() {
            @Override
            public IntDate createFromParcel(Parcel in) {
                return new IntDate(in);
            }

            @Override
            public IntDate[] newArray(int size) {
                return new IntDate[size];
            }
        };
    }

    /**
     * Receives the picked date with a one-based month, one higher than the calendar's own month
     * value.
     */
    public interface OnDateSelectedListener {

        void onDateSelected(int year, int month, int day);
    }

    /**
     * Collects the dialog's settings and writes them into a Bundle under the keys onCreateView
     * reads.
     */
    public static class ArgsBuilder {

        private ArrayList<IntDate> enableDates;
        private ArrayList<IntDate> disableDates;
        private IntDate selectedDate;
        private IntDate startDate;
        private IntDate endDate;
        /**
         * All weekdays start enabled, which matches the defaults used when the Bundle is read.
         */
        private boolean availableSunday = true;
        private boolean availableMonday = true;
        private boolean availableTuesday = true;
        private boolean availableWednesday = true;
        private boolean availableThursday = true;
        private boolean availableFriday = true;
        private boolean availableSaturday = true;

        public ArgsBuilder setSelectedDate(int year, int month, int day) {
            this.selectedDate = new IntDate(year, month, day);
            return this;
        }

        /**
         * The list is created on first use, and duplicate dates are kept as separate entries.
         */
        public ArgsBuilder addEnableDate(int year, int month, int day) {
            IntDate date = new IntDate(year, month, day);
            if (enableDates == null) {
                enableDates = new ArrayList<>();
            }
            this.enableDates.add(date);
            return this;
        }

        public ArgsBuilder addDisableDate(int year, int month, int day) {
            IntDate date = new IntDate(year, month, day);
            if (disableDates == null) {
                disableDates = new ArrayList<>();
            }
            this.disableDates.add(date);
            return this;
        }

        public ArgsBuilder setStartDate(int year, int month, int day) {
            this.startDate = new IntDate(year, month, day);
            return this;
        }

        public ArgsBuilder setEndDate(int year, int month, int day) {
            this.endDate = new IntDate(year, month, day);
            return this;
        }

        public ArgsBuilder setAvailableSunday(boolean availableSunday) {
            this.availableSunday = availableSunday;
            return this;
        }

        public ArgsBuilder setAvailableMonday(boolean availableMonday) {
            this.availableMonday = availableMonday;
            return this;
        }

        public ArgsBuilder setAvailableTuesday(boolean availableTuesday) {
            this.availableTuesday = availableTuesday;
            return this;
        }

        public ArgsBuilder setAvailableWednesday(boolean availableWednesday) {
            this.availableWednesday = availableWednesday;
            return this;
        }

        public ArgsBuilder setAvailableThursday(boolean availableThursday) {
            this.availableThursday = availableThursday;
            return this;
        }

        public ArgsBuilder setAvailableFriday(boolean availableFriday) {
            this.availableFriday = availableFriday;
            return this;
        }

        public ArgsBuilder setAvailableSaturday(boolean availableSaturday) {
            this.availableSaturday = availableSaturday;
            return this;
        }

        /**
         * The list and date keys are added only when they were set, which leaves the reader's null
         * checks to handle anything absent; the key strings must match those in onCreateView.
         */
        public Bundle build() {
            Bundle args = new Bundle();

            if (enableDates != null) {
                args.putParcelableArrayList("enableDateList", enableDates);
            }
            if (disableDates != null) {
                args.putParcelableArrayList("disableDateList", disableDates);
            }
            if (selectedDate != null) {
                args.putParcelable("selectedDate", selectedDate);
            }
            if (startDate != null) {
                args.putParcelable("startDate", startDate);
            }
            if (endDate != null) {
                args.putParcelable("endDate", endDate);
            }

            // The weekday flags are always written, so the reader's default of true matters only
            // for Bundles built some other way.
            args.putBoolean("availableSunday", availableSunday);
            args.putBoolean("availableMonday", availableMonday);
            args.putBoolean("availableTuesday", availableTuesday);
            args.putBoolean("availableWednesday", availableWednesday);
            args.putBoolean("availableThursday", availableThursday);
            args.putBoolean("availableFriday", availableFriday);
            args.putBoolean("availableSaturday", availableSaturday);

            return args;
        }
    }
}
