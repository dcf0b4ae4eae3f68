/*
 * Builds a calendar-event payload from a form and hands it to BarcodeHelper's creator dialog.
 * Tapping the start or end field opens a date dialog and then a time dialog. The chosen moment is
 * written into the field as text in displayFormat. On Generate, the title, start and end must be
 * non-empty; the two dates are parsed back from that text and written as a BEGIN:VEVENT ...
 * END:VEVENT block, with LOCATION and DESCRIPTION lines only when they are filled in. Every widget
 * lookup goes through findCachedView, whose cache lives as long as one view hierarchy.
 */
package com.garvezo.qr.code.scanner.ui.e_creator_activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.garvezo.qr.code.scanner.R;
import com.garvezo.qr.code.scanner.adutils.AdFunctionKt;

import app.ads.manager.AdManager;
import app.barcode.BarcodeHelper;
import app.barcode.DateFormatsKt;

import info.hoang8f.widget.FButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public final class CalendarCreatorFragment extends Fragment {
    /**
     * The same object writes the picker result into the field and later parses it back, so the
     * pattern must stay identical in both directions. The fixed US locale makes the formatted day
     * and month names parse back on any device locale.
     */
    public final SimpleDateFormat displayFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.US);
    /**
     * Shared by the start and end pickers, and each pick overwrites year, month, day, hour, minute
     * and second. Generate reads only the field text, so a later end pick does not change the
     * start already shown.
     */
    public Calendar selectedDate = Calendar.getInstance();
    /**
     * Maps a layout id, boxed as an Integer key, to the View found for it. It is created on first
     * lookup and emptied in onDestroyView.
     */
    public HashMap viewCache;

    /**
     * Returns null while the fragment has no view, before it is created or after it is destroyed.
     * A lookup that finds nothing stores null, so the same id is searched again on the next call.
     */
    public View findCachedView(int param) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        if ((view = (View) this.viewCache.get(param)) == null) {
            View view1;
            if ((view1 = this.getView()) == null) {
                return null;
            }

            view = view1.findViewById(param);
            this.viewCache.put(param, view);
        }

        return view;
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.activity_creator_calendar, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing is needed because a later onCreateView inflates new widgets, and cached entries
        // would still point into the destroyed hierarchy.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onViewCreated(@NonNull final View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        ((EditText) this.findCachedView(R.id.etStart)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(@NonNull View view) {
                // Used only to open both dialogs at the current date and time; the values the user
                // picks go into selectedDate.
                final Calendar now = Calendar.getInstance();
                (new DatePickerDialog(CalendarCreatorFragment.this.requireContext(), (DatePickerDialog.OnDateSetListener) (new DatePickerDialog.OnDateSetListener() {
                    // Runs only when a date is confirmed, so cancelling the date dialog leaves the
                    // field unchanged and never opens the time dialog. The time dialog is opened
                    // in 24-hour mode by the true argument, which matches the HH in displayFormat.
                    public final void onDateSet( DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based, which matches Calendar.MONTH.
                        CalendarCreatorFragment.this.selectedDate.set(Calendar.YEAR, year);
                        CalendarCreatorFragment.this.selectedDate.set(Calendar.MONTH, month);
                        CalendarCreatorFragment.this.selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        (new TimePickerDialog(CalendarCreatorFragment.this.requireContext(), (TimePickerDialog.OnTimeSetListener) (new TimePickerDialog.OnTimeSetListener() {

                            public final void onTimeSet( TimePicker view, int hourOfDay, int minute) {
                                // Seconds are zeroed, so the text always ends in ":00".
                                CalendarCreatorFragment.this.selectedDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                CalendarCreatorFragment.this.selectedDate.set(Calendar.MINUTE, minute);
                                CalendarCreatorFragment.this.selectedDate.set(Calendar.SECOND, 0);
                                Calendar calendar = CalendarCreatorFragment.this.selectedDate;
                                // getTime combines the set fields. For example, hour 9 and minute
                                // 5 give text ending in "09:05:00", after the day name, day, month
                                // and year.
                                Date date = calendar.getTime();
                                ((EditText) CalendarCreatorFragment.this.findCachedView(R.id.etStart)).setText(CalendarCreatorFragment.this.displayFormat.format(date));
                            }
                        }), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true)).show();
                    }
                }), now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))).show();
            }
        }));
        ((EditText) this.findCachedView(R.id.etEnd)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            // Same date-then-time chain as the start field, but it writes into etEnd while
            // updating the same selectedDate.
            public final void onClick(@NonNull View view) {
                final Calendar now = Calendar.getInstance();
                (new DatePickerDialog(CalendarCreatorFragment.this.requireContext(), (DatePickerDialog.OnDateSetListener) (new DatePickerDialog.OnDateSetListener() {
                    public final void onDateSet( DatePicker view, int year, int month, int dayOfMonth) {
                        CalendarCreatorFragment.this.selectedDate.set(Calendar.YEAR, year);
                        CalendarCreatorFragment.this.selectedDate.set(Calendar.MONTH, month);
                        CalendarCreatorFragment.this.selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        (new TimePickerDialog(CalendarCreatorFragment.this.requireContext(), (TimePickerDialog.OnTimeSetListener) (new TimePickerDialog.OnTimeSetListener() {

                            public final void onTimeSet( TimePicker view, int hourOfDay, int minute) {
                                CalendarCreatorFragment.this.selectedDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                CalendarCreatorFragment.this.selectedDate.set(Calendar.MINUTE, minute);
                                CalendarCreatorFragment.this.selectedDate.set(Calendar.SECOND, 0);
                                Calendar calendar = CalendarCreatorFragment.this.selectedDate;
                                Date date = calendar.getTime();
                                ((EditText) CalendarCreatorFragment.this.findCachedView(R.id.etEnd)).setText(CalendarCreatorFragment.this.displayFormat.format(date));
                            }
                        }), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true)).show();
                    }
                }), now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))).show();
            }
        }));
        ((FButton) this.findCachedView(R.id.btGenerate)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(@NonNull View view) {
                // The three required fields are checked in the order title, start, end. The first
                // empty one shows the cannot-generate toast and stops, so nothing is parsed.
                try {
                    // check empty
                    String result = "";
                    EditText etTitle = (EditText) CalendarCreatorFragment.this.findCachedView(R.id.etTitle);
                    CharSequence textTitle = etTitle.getText();

                    // A null or zero-length text counts as empty; whitespace-only text counts as
                    // filled.
                    boolean titleEmpty;
                    if (textTitle != null) {
                        if (textTitle.length() != 0) {
                            titleEmpty = false;
                        } else {
                            titleEmpty = true;
                        }
                    } else {
                        titleEmpty = true;
                    }
                    if (!titleEmpty) {
                        EditText etStart = (EditText) CalendarCreatorFragment.this.findCachedView(R.id.etStart);
                        CharSequence textStart = etStart.getText();
                        boolean startEmpty;
                        if (textStart != null) {
                            if (textStart.length() != 0) {
                                startEmpty = false;
                            } else {
                                startEmpty = true;
                            }
                        } else {
                            startEmpty = true;
                        }
                        if (!startEmpty) {
                            EditText etEnd = (EditText) CalendarCreatorFragment.this.findCachedView(R.id.etEnd);
                            CharSequence textEnd = etEnd.getText();
                            boolean endEmpty;
                            if (textEnd != null) {
                                if (textEnd.length() != 0) {
                                    endEmpty = false;
                                } else {
                                    endEmpty = true;
                                }
                            } else {
                                endEmpty = true;
                            }
                            if (!endEmpty) {
                                String summary = ((EditText) CalendarCreatorFragment.this.findCachedView(R.id.etTitle)).getText().toString();
                                // Parses the field text back into a Date. Text that does not match
                                // displayFormat throws ParseException, which the catch below
                                // passes on unchanged.
                                Date dStart = CalendarCreatorFragment.this.displayFormat.parse(((EditText) CalendarCreatorFragment.this.findCachedView(R.id.etStart)).getText().toString());
                                Calendar dtStart = DateFormatsKt.toCalendar(dStart);
                                Date dEnd = CalendarCreatorFragment.this.displayFormat.parse(((EditText) CalendarCreatorFragment.this.findCachedView(R.id.etEnd)).getText().toString());
                                Calendar dtEnd = DateFormatsKt.toCalendar(dEnd);
                                String location = ((EditText) CalendarCreatorFragment.this.findCachedView(R.id.etLocation)).getText().toString();
                                String description = ((EditText) CalendarCreatorFragment.this.findCachedView(R.id.etDescription)).getText().toString();
                                Pattern pattern = BarcodeHelper.DIGITS_PATTERN;
                                String strStart = DateFormatsKt.toBarcodeFormat(dtStart);
                                String strEnd = DateFormatsKt.toBarcodeFormat(dtEnd);
                                // Fixed lines come first and optional ones are appended after. For
                                // example, title "Meet" with only a description "x" ends with
                                // "DTEND:...", then "DESCRIPTION:x", then "END:VEVENT".
                                StringBuilder builder = new StringBuilder("BEGIN:VEVENT" + '\n' + "SUMMARY:" + summary + '\n' + "DTSTART:" + strStart + '\n' + "DTEND:" + strEnd);
                                boolean locEmpty;
                                if (location != null) {
                                    if (location.length() != 0) {
                                        locEmpty = false;
                                    } else {
                                        locEmpty = true;
                                    }
                                } else {
                                    locEmpty = true;
                                }

                                // LOCATION is added only for non-empty text and always comes
                                // before DESCRIPTION.
                                if (!locEmpty) {
                                    builder.append("\nLOCATION:" + location);
                                }

                                boolean desEmpty;
                                if (description != null) {
                                    if (description.length() != 0) {
                                        desEmpty = false;
                                    } else {
                                        desEmpty = true;
                                    }
                                } else {
                                    desEmpty = true;
                                }

                                if (!desEmpty) {
                                    builder.append("\nDESCRIPTION:" + description);
                                }
                                // The closing line must be appended last, after both optional
                                // lines, and the finished text goes to the creator dialog together
                                // with the action id for the result screen.
                                result = builder.append("\nEND:VEVENT").toString();
                                BarcodeHelper.showCreatorDialog(CalendarCreatorFragment.this, result, R.id.action_calendarCreatorFragment_to_resultCreatorFragment, null);
                                AdManager adManager = AdManager.INSTANCE;
                                Context context = CalendarCreatorFragment.this.requireContext();
                                // Runs only after the dialog has been requested, so failed
                                // validation above never reaches AdManager.
                                adManager.recordActionAndMaybeShow(context, 2);
                            } else {
                                // End field empty: same toast as for a missing title or start.
                                Context context = CalendarCreatorFragment.this.requireContext();
                                String toastText = CalendarCreatorFragment.this.getString(R.string.toast_cannot_generate);
                                AdFunctionKt.showShortToast(context, toastText);
                            }
                        } else {
                            Context context = CalendarCreatorFragment.this.requireContext();
                            String toastText = CalendarCreatorFragment.this.getString(R.string.toast_cannot_generate);
                            AdFunctionKt.showShortToast(context, toastText);
                        }
                    } else {
                        Context context = CalendarCreatorFragment.this.requireContext();
                        String toastText = CalendarCreatorFragment.this.getString(R.string.toast_cannot_generate);
                        AdFunctionKt.showShortToast(context, toastText);
                    }
                } catch (Throwable thrown) {
                    // rethrow always throws, so this throw only satisfies the compiler's flow
                    // check. A checked exception such as ParseException leaves onClick as itself
                    // and is not wrapped.
                    throw rethrow(thrown);
                }
            }

            // Rethrows the original throwable, including checked ones such as ParseException, unwrapped
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // T is inferred as an unchecked type at the call site, so the cast lets a checked
                // throwable pass without a throws declaration on onClick.
                throw (T) thrown;
            }
        });
    }
}
