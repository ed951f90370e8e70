/*
 * Collects typed references to a date and time picker under a ConstraintLayout root. The picker
 * has four NumberPickerView wheels (year, month-day, hour, minute), a colon text and six Space
 * spacers. Only bind is offered, so the caller supplies an already inflated root. bind resolves
 * each of the eleven children by ID and either returns a full binding or throws naming the first
 * missing ID.
 */
package app.binding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.calvidex.bloodsugar.R;

import views.ViewFinder;

/**
 * Binding for the date and time picker views.
 */
public final class DateTimePickerBinding {

  /**
   * Root view given to bind, cast to ConstraintLayout after all children were found; there is no
   * getRoot, so callers read this field.
   */
  public final ConstraintLayout root;

  public final TextView colon;

  public final NumberPickerView hourPicker;

  public final NumberPickerView minutePicker;

  public final NumberPickerView monthDayPicker;

  /**
   * Comes from R.id.space; spacer0 to spacer4 come from space_0 to space_4 in the same order.
   */
  public final Space spacer;

  public final Space spacer0;

  public final Space spacer1;

  public final Space spacer2;

  public final Space spacer3;

  public final Space spacer4;

  public final NumberPickerView yearPicker;

  /**
   * Stores each argument as given, with no checks; going through bind is what ensures all of them
   * are non-null.
   */
  public DateTimePickerBinding(
      ConstraintLayout root,
      TextView colon,
      NumberPickerView hourPicker,
      NumberPickerView minutePicker,
      NumberPickerView monthDayPicker,
      Space spacer,
      Space spacer0,
      Space spacer1,
      Space spacer2,
      Space spacer3,
      Space spacer4,
      NumberPickerView yearPicker) {
    this.root = root;
    this.colon = colon;
    this.hourPicker = hourPicker;
    this.minutePicker = minutePicker;
    this.monthDayPicker = monthDayPicker;
    this.spacer = spacer;
    this.spacer0 = spacer0;
    this.spacer1 = spacer1;
    this.spacer2 = spacer2;
    this.spacer3 = spacer3;
    this.spacer4 = spacer4;
    this.yearPicker = yearPicker;
  }

  /**
   * Builds the binding from an inflated root. Children are looked up in the order colon, hour,
   * minute, month-day, the six spacers, then year. id is set before each lookup, so a null result
   * breaks with id on the missing view. For example, if space_2 is absent, the message names
   * space_2 even when yearNumberPickerView is also absent, because the year lookup never runs.
   */
  public static DateTimePickerBinding bind(View rootView) {
    int id;
    // A break from any step below lands after this block, on the exception path.
    missingId: {
      id = R.id.colon;
      TextView colon = (TextView) ViewFinder.findView(rootView, id);
      if (colon == null) {
        break missingId;
      }

      id = R.id.hourNumberPickerView;
      // A view found under this ID but not a NumberPickerView fails the cast with
      // ClassCastException, not with the missing-ID exception.
      NumberPickerView hourPicker = (NumberPickerView) ViewFinder.findView(rootView, id);
      if (hourPicker == null) {
        break missingId;
      }

      id = R.id.minuteNumberPickerView;
      NumberPickerView minutePicker = (NumberPickerView) ViewFinder.findView(rootView, id);
      if (minutePicker == null) {
        break missingId;
      }

      id = R.id.monthDayNumberPickerView;
      NumberPickerView monthDayPicker = (NumberPickerView) ViewFinder.findView(rootView, id);
      if (monthDayPicker == null) {
        break missingId;
      }

      id = R.id.space;
      Space spacer = (Space) ViewFinder.findView(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.space_0;
      Space spacer0 = (Space) ViewFinder.findView(rootView, id);
      if (spacer0 == null) {
        break missingId;
      }

      id = R.id.space_1;
      Space spacer1 = (Space) ViewFinder.findView(rootView, id);
      if (spacer1 == null) {
        break missingId;
      }

      id = R.id.space_2;
      Space spacer2 = (Space) ViewFinder.findView(rootView, id);
      if (spacer2 == null) {
        break missingId;
      }

      id = R.id.space_3;
      Space spacer3 = (Space) ViewFinder.findView(rootView, id);
      if (spacer3 == null) {
        break missingId;
      }

      id = R.id.space_4;
      Space spacer4 = (Space) ViewFinder.findView(rootView, id);
      if (spacer4 == null) {
        break missingId;
      }

      id = R.id.yearNumberPickerView;
      NumberPickerView yearPicker = (NumberPickerView) ViewFinder.findView(rootView, id);
      if (yearPicker == null) {
        break missingId;
      }

      // The root is cast only here, after all eleven children were found, so a wrong root type
      // surfaces as ClassCastException at this point.
      return new DateTimePickerBinding((ConstraintLayout) rootView, colon, hourPicker, minutePicker,
          monthDayPicker, spacer, spacer0, spacer1, spacer2, spacer3, spacer4, yearPicker);
    }
    // Turns the numeric ID into its resource name so the thrown message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
