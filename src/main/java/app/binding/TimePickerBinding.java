/*
 * Binds an already inflated date and time picker. bind finds a colon label, four NumberPickerView
 * wheels for year, month-day, hour and minute, and six Space views by id under a ConstraintLayout
 * root. The spacers are required just like the wheels, so a layout without any one of them fails
 * to bind. Lookups follow the order colon, hour, minute, month-day, spaces, year, and the first id
 * not found is named in a NullPointerException. No inflate method is offered, so callers inflate
 * the layout themselves before calling bind.
 */
package app.binding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.calvidex.bloodsugar.R;

import views.ViewLookup;

// View binding for a wheel picker of year, month/day, hour and minute.
public final class TimePickerBinding {

    public final ConstraintLayout root;

    /**
     * A plain TextView, so the cast accepts any TextView subclass the layout declares under this
     * id.
     */
    public final TextView colon;

    public final NumberPickerView hourNumberPickerView;

    public final NumberPickerView minuteNumberPickerView;

    public final NumberPickerView monthDayNumberPickerView;

    /**
     * The six spacers map to ids space and space_0 through space_4; the field names drop the
     * underscore, so space2 is the view with id space_2.
     */
    public final Space space;

    public final Space space0;

    public final Space space1;

    public final Space space2;

    public final Space space3;

    public final Space space4;

    public final NumberPickerView yearNumberPickerView;

    /**
     * Twelve parameters, four of them NumberPickerView and six Space; the arguments in bind must
     * keep this order, since swapping two of the same type still compiles.
     */
    public TimePickerBinding(
            ConstraintLayout root, TextView colon, NumberPickerView hourNumberPickerView,
            NumberPickerView minuteNumberPickerView, NumberPickerView monthDayNumberPickerView,
            Space space, Space space0, Space space1, Space space2, Space space3, Space space4,
            NumberPickerView yearNumberPickerView) {
        this.root = root;
        this.colon = colon;
        this.hourNumberPickerView = hourNumberPickerView;
        this.minuteNumberPickerView = minuteNumberPickerView;
        this.monthDayNumberPickerView = monthDayNumberPickerView;
        this.space = space;
        this.space0 = space0;
        this.space1 = space1;
        this.space2 = space2;
        this.space3 = space3;
        this.space4 = space4;
        this.yearNumberPickerView = yearNumberPickerView;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static TimePickerBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.colon;
            TextView colon = (TextView) ViewLookup.findView(rootView, id);
            if (colon == null) {
                break missingId;
            }

            id = R.id.hourNumberPickerView;
            NumberPickerView hourNumberPickerView = (NumberPickerView) ViewLookup.findView(rootView, id);
            if (hourNumberPickerView == null) {
                break missingId;
            }

            id = R.id.minuteNumberPickerView;
            NumberPickerView minuteNumberPickerView = (NumberPickerView) ViewLookup.findView(rootView, id);
            if (minuteNumberPickerView == null) {
                break missingId;
            }

            id = R.id.monthDayNumberPickerView;
            NumberPickerView monthDayNumberPickerView = (NumberPickerView) ViewLookup.findView(rootView, id);
            if (monthDayNumberPickerView == null) {
                break missingId;
            }

            id = R.id.space;
            Space space = (Space) ViewLookup.findView(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.space_0;
            Space space0 = (Space) ViewLookup.findView(rootView, id);
            if (space0 == null) {
                break missingId;
            }

            id = R.id.space_1;
            Space space1 = (Space) ViewLookup.findView(rootView, id);
            if (space1 == null) {
                break missingId;
            }

            id = R.id.space_2;
            Space space2 = (Space) ViewLookup.findView(rootView, id);
            if (space2 == null) {
                break missingId;
            }

            id = R.id.space_3;
            Space space3 = (Space) ViewLookup.findView(rootView, id);
            if (space3 == null) {
                break missingId;
            }

            id = R.id.space_4;
            Space space4 = (Space) ViewLookup.findView(rootView, id);
            if (space4 == null) {
                break missingId;
            }

            id = R.id.yearNumberPickerView;
            // The year wheel is looked up last, after the spacers, so a layout missing both a
            // spacer and the year wheel reports the spacer's id.
            NumberPickerView yearNumberPickerView = (NumberPickerView) ViewLookup.findView(rootView, id);
            if (yearNumberPickerView == null) {
                break missingId;
            }

            return new TimePickerBinding((ConstraintLayout) rootView, colon, hourNumberPickerView,
                    minuteNumberPickerView, monthDayNumberPickerView, space, space0, space1, space2,
                    space3, space4, yearNumberPickerView);
        }
        // Reached only through a break; id then holds the lookup that returned null, e.g. space_3
        // when space, space_0, space_1 and space_2 were found but space_3 was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
