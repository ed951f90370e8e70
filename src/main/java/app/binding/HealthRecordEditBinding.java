/*
 * Holds typed references to every required view of R.layout.activity_health_record_edit: a
 * LinearLayout root plus thirty-five children. Two of those children are held as their own
 * bindings rather than as raw views. inflate builds the layout unattached, adds it to a parent if
 * asked, and hands the root to bind; bind can also be called directly on a root that is already
 * inflated. bind checks the children one by one in a fixed order and returns a binding only if it
 * finds all of them. Otherwise it throws a NullPointerException that names the first missing id.
 * The datePicker and toolbar views are passed to TimePickerBinding.bind and ToolbarBinding.bind,
 * and the results are stored.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.calvidex.bloodsugar.R;
import com.calvidex.bloodsugar.main.track.EntryStageBar;
import views.ViewFinder;

/**
 * Every field is final and set once by the constructor, so an instance is a fixed set of
 * references into one inflated view tree; a new tree needs a new call to bind.
 */
public final class HealthRecordEditBinding {
  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final TextView chooseStatus;

  /**
   * A nested binding built from the view with id datePicker, so that view's own children are
   * reached through this object rather than by further lookups here.
   */
  @NonNull
  public final TimePickerBinding datePicker;

  @NonNull
  public final TextView deleteRecord;

  @NonNull
  public final TextView demoLabel;

  @NonNull
  public final RecyclerView glucoseRuler;

  @NonNull
  public final LinearLayout glucoseStatusCard;

  @NonNull
  public final LinearLayout heightCard;

  @NonNull
  public final ImageView heightEditIcon;

  @NonNull
  public final TextView noteButton;

  @NonNull
  public final LinearLayout noteButtonContainer;

  @NonNull
  public final EditText recordHeight;

  @NonNull
  public final EditText recordNotes;

  @NonNull
  public final EditText recordValue;

  @NonNull
  public final FrameLayout rulerLayout;

  @NonNull
  public final TextView saveRecord;

  @NonNull
  public final EntryStageBar stageBar;

  /**
   * Typed only as View, so any view class under the id stageDot satisfies bind.
   */
  @NonNull
  public final View stageDot;

  @NonNull
  public final ImageView stageHelp;

  @NonNull
  public final LinearLayout stageLayout;

  @NonNull
  public final TextView stageRange;

  @NonNull
  public final TextView stageTitle;

  @NonNull
  public final ImageView statusIcon;

  /**
   * A nested binding made by ToolbarBinding.bind from the view with id toolbar, not the toolbar
   * view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TabLayout unitTabs;

  @NonNull
  public final LinearLayout valueBox;

  @NonNull
  public final LinearLayout valueColumn;

  @NonNull
  public final ImageView valueEditIcon;

  @NonNull
  public final TextView valueHint;

  @NonNull
  public final LinearLayout valueInputs;

  @NonNull
  public final TextView valueLabel;

  @NonNull
  public final TextView valueUnit;

  @NonNull
  public final Space weightBottomSpace;

  @NonNull
  public final Space weightTopSpace;

  @NonNull
  public final Space weightValueStageSpace;

  /**
   * Declared after the children but passed first to the constructor; it is the same object bind
   * received, cast to LinearLayout, and is what getRoot returns.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * Parameters are the root followed by the children in lookup order. bind passes its locals by
   * position, so any reordering here must be matched there. Otherwise neighbours of the same type,
   * such as the three Space parameters or the many TextView ones, would swap without any compile
   * error.
   */
  public HealthRecordEditBinding(@NonNull LinearLayout root, @NonNull LinearLayout bottomPanel,
      @NonNull TextView chooseStatus, @NonNull TimePickerBinding datePicker,
      @NonNull TextView deleteRecord, @NonNull TextView demoLabel,
      @NonNull RecyclerView glucoseRuler, @NonNull LinearLayout glucoseStatusCard,
      @NonNull LinearLayout heightCard, @NonNull ImageView heightEditIcon,
      @NonNull TextView noteButton, @NonNull LinearLayout noteButtonContainer,
      @NonNull EditText recordHeight, @NonNull EditText recordNotes, @NonNull EditText recordValue,
      @NonNull FrameLayout rulerLayout, @NonNull TextView saveRecord,
      @NonNull EntryStageBar stageBar, @NonNull View stageDot, @NonNull ImageView stageHelp,
      @NonNull LinearLayout stageLayout, @NonNull TextView stageRange, @NonNull TextView stageTitle,
      @NonNull ImageView statusIcon, @NonNull ToolbarBinding toolbar, @NonNull TabLayout unitTabs,
      @NonNull LinearLayout valueBox, @NonNull LinearLayout valueColumn,
      @NonNull ImageView valueEditIcon, @NonNull TextView valueHint,
      @NonNull LinearLayout valueInputs, @NonNull TextView valueLabel, @NonNull TextView valueUnit,
      @NonNull Space weightBottomSpace, @NonNull Space weightTopSpace,
      @NonNull Space weightValueStageSpace) {
    this.root = root;
    this.bottomPanel = bottomPanel;
    this.chooseStatus = chooseStatus;
    this.datePicker = datePicker;
    this.deleteRecord = deleteRecord;
    this.demoLabel = demoLabel;
    this.glucoseRuler = glucoseRuler;
    this.glucoseStatusCard = glucoseStatusCard;
    this.heightCard = heightCard;
    this.heightEditIcon = heightEditIcon;
    this.noteButton = noteButton;
    this.noteButtonContainer = noteButtonContainer;
    this.recordHeight = recordHeight;
    this.recordNotes = recordNotes;
    this.recordValue = recordValue;
    this.rulerLayout = rulerLayout;
    this.saveRecord = saveRecord;
    this.stageBar = stageBar;
    this.stageDot = stageDot;
    this.stageHelp = stageHelp;
    this.stageLayout = stageLayout;
    this.stageRange = stageRange;
    this.stageTitle = stageTitle;
    this.statusIcon = statusIcon;
    this.toolbar = toolbar;
    this.unitTabs = unitTabs;
    this.valueBox = valueBox;
    this.valueColumn = valueColumn;
    this.valueEditIcon = valueEditIcon;
    this.valueHint = valueHint;
    this.valueInputs = valueInputs;
    this.valueLabel = valueLabel;
    this.valueUnit = valueUnit;
    this.weightBottomSpace = weightBottomSpace;
    this.weightTopSpace = weightTopSpace;
    this.weightValueStageSpace = weightValueStageSpace;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Same as the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static HealthRecordEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HealthRecordEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root, which bind needs to cast
    // to LinearLayout; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_health_record_edit, parent, false);
    // Attaching happens only after inflation; true with a null parent fails at addView with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HealthRecordEditBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // A null result anywhere breaks out to the error path after the block; falling off its end is
    // impossible, because the last statement inside it returns.
    missingId: {
      id = R.id.bottomPanel;
      LinearLayout bottomPanel = ViewFinder.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.chooseStatus;
      TextView chooseStatus = ViewFinder.findChildViewById(rootView, id);
      if (chooseStatus == null) {
        break missingId;
      }

      // datePicker is fetched as a plain View and null-checked here, before it is bound; if it is
      // missing, the message names datePicker itself rather than anything inside it.
      id = R.id.datePicker;
      View datePicker = ViewFinder.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }
      // The nested binding is built right away, before the remaining lookups, and it, not the raw
      // view, is what the constructor receives.
      TimePickerBinding binding_datePicker = TimePickerBinding.bind(datePicker);

      id = R.id.deleteRecord;
      TextView deleteRecord = ViewFinder.findChildViewById(rootView, id);
      if (deleteRecord == null) {
        break missingId;
      }

      id = R.id.demoLabel;
      TextView demoLabel = ViewFinder.findChildViewById(rootView, id);
      if (demoLabel == null) {
        break missingId;
      }

      id = R.id.glucoseRuler;
      RecyclerView glucoseRuler = ViewFinder.findChildViewById(rootView, id);
      if (glucoseRuler == null) {
        break missingId;
      }

      id = R.id.glucoseStatusCard;
      LinearLayout glucoseStatusCard = ViewFinder.findChildViewById(rootView, id);
      if (glucoseStatusCard == null) {
        break missingId;
      }

      id = R.id.heightCard;
      LinearLayout heightCard = ViewFinder.findChildViewById(rootView, id);
      if (heightCard == null) {
        break missingId;
      }

      id = R.id.heightEditIcon;
      ImageView heightEditIcon = ViewFinder.findChildViewById(rootView, id);
      if (heightEditIcon == null) {
        break missingId;
      }

      id = R.id.noteButton;
      TextView noteButton = ViewFinder.findChildViewById(rootView, id);
      if (noteButton == null) {
        break missingId;
      }

      id = R.id.noteButtonContainer;
      LinearLayout noteButtonContainer = ViewFinder.findChildViewById(rootView, id);
      if (noteButtonContainer == null) {
        break missingId;
      }

      id = R.id.recordHeight;
      EditText recordHeight = ViewFinder.findChildViewById(rootView, id);
      if (recordHeight == null) {
        break missingId;
      }

      id = R.id.recordNotes;
      EditText recordNotes = ViewFinder.findChildViewById(rootView, id);
      if (recordNotes == null) {
        break missingId;
      }

      id = R.id.recordValue;
      EditText recordValue = ViewFinder.findChildViewById(rootView, id);
      if (recordValue == null) {
        break missingId;
      }

      id = R.id.rulerLayout;
      FrameLayout rulerLayout = ViewFinder.findChildViewById(rootView, id);
      if (rulerLayout == null) {
        break missingId;
      }

      id = R.id.saveRecord;
      TextView saveRecord = ViewFinder.findChildViewById(rootView, id);
      if (saveRecord == null) {
        break missingId;
      }

      id = R.id.stageBar;
      EntryStageBar stageBar = ViewFinder.findChildViewById(rootView, id);
      if (stageBar == null) {
        break missingId;
      }

      id = R.id.stageDot;
      View stageDot = ViewFinder.findChildViewById(rootView, id);
      if (stageDot == null) {
        break missingId;
      }

      id = R.id.stageHelp;
      ImageView stageHelp = ViewFinder.findChildViewById(rootView, id);
      if (stageHelp == null) {
        break missingId;
      }

      id = R.id.stageLayout;
      LinearLayout stageLayout = ViewFinder.findChildViewById(rootView, id);
      if (stageLayout == null) {
        break missingId;
      }

      id = R.id.stageRange;
      TextView stageRange = ViewFinder.findChildViewById(rootView, id);
      if (stageRange == null) {
        break missingId;
      }

      id = R.id.stageTitle;
      TextView stageTitle = ViewFinder.findChildViewById(rootView, id);
      if (stageTitle == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = ViewFinder.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Same pattern as datePicker: the raw toolbar view is null-checked first and only then
      // wrapped by ToolbarBinding.bind.
      View toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.unitTabs;
      TabLayout unitTabs = ViewFinder.findChildViewById(rootView, id);
      if (unitTabs == null) {
        break missingId;
      }

      id = R.id.valueBox;
      LinearLayout valueBox = ViewFinder.findChildViewById(rootView, id);
      if (valueBox == null) {
        break missingId;
      }

      id = R.id.valueColumn;
      LinearLayout valueColumn = ViewFinder.findChildViewById(rootView, id);
      if (valueColumn == null) {
        break missingId;
      }

      id = R.id.valueEditIcon;
      ImageView valueEditIcon = ViewFinder.findChildViewById(rootView, id);
      if (valueEditIcon == null) {
        break missingId;
      }

      id = R.id.valueHint;
      TextView valueHint = ViewFinder.findChildViewById(rootView, id);
      if (valueHint == null) {
        break missingId;
      }

      id = R.id.valueInputs;
      LinearLayout valueInputs = ViewFinder.findChildViewById(rootView, id);
      if (valueInputs == null) {
        break missingId;
      }

      id = R.id.valueLabel;
      TextView valueLabel = ViewFinder.findChildViewById(rootView, id);
      if (valueLabel == null) {
        break missingId;
      }

      id = R.id.valueUnit;
      TextView valueUnit = ViewFinder.findChildViewById(rootView, id);
      if (valueUnit == null) {
        break missingId;
      }

      id = R.id.weightBottomSpace;
      Space weightBottomSpace = ViewFinder.findChildViewById(rootView, id);
      if (weightBottomSpace == null) {
        break missingId;
      }

      // If weightTopSpace is the only missing view, every earlier lookup succeeds, id is
      // R.id.weightTopSpace when the break happens, and weightValueStageSpace is never looked up.
      id = R.id.weightTopSpace;
      Space weightTopSpace = ViewFinder.findChildViewById(rootView, id);
      if (weightTopSpace == null) {
        break missingId;
      }

      id = R.id.weightValueStageSpace;
      Space weightValueStageSpace = ViewFinder.findChildViewById(rootView, id);
      if (weightValueStageSpace == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even after all
      // thirty-five children were found.
      return new HealthRecordEditBinding((LinearLayout) rootView, bottomPanel, chooseStatus,
          binding_datePicker, deleteRecord, demoLabel, glucoseRuler, glucoseStatusCard, heightCard,
          heightEditIcon, noteButton, noteButtonContainer, recordHeight, recordNotes, recordValue,
          rulerLayout, saveRecord, stageBar, stageDot, stageHelp, stageLayout, stageRange,
          stageTitle, statusIcon, binding_toolbar, unitTabs, valueBox, valueColumn, valueEditIcon,
          valueHint, valueInputs, valueLabel, valueUnit, weightBottomSpace, weightTopSpace,
          weightValueStageSpace);
    }
    // Reached only through a break; getResourceName renders the stored id in package:type/entry
    // form, so the message ends in id/ followed by the entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
