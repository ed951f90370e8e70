package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.calvidex.bloodsugar.R;

import views.ViewFinder;

public final class FragmentSettingsBinding {
  @NonNull
  public final ScrollView root;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView backupItem;

  @NonNull
  public final TextView bpRangeItem;

  @NonNull
  public final TextView chartSettingsItem;

  @NonNull
  public final TextView customerServiceItem;

  @NonNull
  public final TextView exportItem;

  @NonNull
  public final View extraEntryView;

  @NonNull
  public final TextView glucoseRangeItem;

  @NonNull
  public final View headerBadgeView;

  @NonNull
  public final TextView importItem;

  @NonNull
  public final TextView measureRemindItem;

  @NonNull
  public final LinearLayout memberCard;

  @NonNull
  public final TextView memberDaysText;

  @NonNull
  public final TextView nickNameText;

  @NonNull
  public final SwitchCompat notificationSwitch;

  @NonNull
  public final TextView pillRemindItem;

  @NonNull
  public final TextView privacyPolicyItem;

  @NonNull
  public final TextView rateItem;

  @NonNull
  public final TextView removeAdHintView;

  @NonNull
  public final LinearLayout removeAdItem;

  @NonNull
  public final TextView restoreItem;

  @NonNull
  public final TextView shareItem;

  @NonNull
  public final TextView socialMediaItem;

  @NonNull
  public final TextView textSizeItem;

  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final SwitchCompat weeklyReportSwitch;

  @NonNull
  public final TextView widgetSettingItem;

  public FragmentSettingsBinding(@NonNull ScrollView root, @NonNull ImageView avatarImage,
      @NonNull TextView backupItem, @NonNull TextView bpRangeItem,
      @NonNull TextView chartSettingsItem, @NonNull TextView customerServiceItem,
      @NonNull TextView exportItem, @NonNull View extraEntryView,
      @NonNull TextView glucoseRangeItem, @NonNull View headerBadgeView,
      @NonNull TextView importItem, @NonNull TextView measureRemindItem,
      @NonNull LinearLayout memberCard, @NonNull TextView memberDaysText,
      @NonNull TextView nickNameText, @NonNull SwitchCompat notificationSwitch,
      @NonNull TextView pillRemindItem, @NonNull TextView privacyPolicyItem,
      @NonNull TextView rateItem, @NonNull TextView removeAdHintView,
      @NonNull LinearLayout removeAdItem, @NonNull TextView restoreItem,
      @NonNull TextView shareItem, @NonNull TextView socialMediaItem,
      @NonNull TextView textSizeItem, @NonNull LinearLayout userInfoLayout,
      @NonNull TextView versionText, @NonNull SwitchCompat weeklyReportSwitch,
      @NonNull TextView widgetSettingItem) {
    this.root = root;
    this.avatarImage = avatarImage;
    this.backupItem = backupItem;
    this.bpRangeItem = bpRangeItem;
    this.chartSettingsItem = chartSettingsItem;
    this.customerServiceItem = customerServiceItem;
    this.exportItem = exportItem;
    this.extraEntryView = extraEntryView;
    this.glucoseRangeItem = glucoseRangeItem;
    this.headerBadgeView = headerBadgeView;
    this.importItem = importItem;
    this.measureRemindItem = measureRemindItem;
    this.memberCard = memberCard;
    this.memberDaysText = memberDaysText;
    this.nickNameText = nickNameText;
    this.notificationSwitch = notificationSwitch;
    this.pillRemindItem = pillRemindItem;
    this.privacyPolicyItem = privacyPolicyItem;
    this.rateItem = rateItem;
    this.removeAdHintView = removeAdHintView;
    this.removeAdItem = removeAdItem;
    this.restoreItem = restoreItem;
    this.shareItem = shareItem;
    this.socialMediaItem = socialMediaItem;
    this.textSizeItem = textSizeItem;
    this.userInfoLayout = userInfoLayout;
    this.versionText = versionText;
    this.weeklyReportSwitch = weeklyReportSwitch;
    this.widgetSettingItem = widgetSettingItem;
  }

  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatarImage;
      ImageView avatarImage = ViewFinder.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.backupItem;
      TextView backupItem = ViewFinder.findChildViewById(rootView, id);
      if (backupItem == null) {
        break missingId;
      }

      id = R.id.bpRangeItem;
      TextView bpRangeItem = ViewFinder.findChildViewById(rootView, id);
      if (bpRangeItem == null) {
        break missingId;
      }

      id = R.id.chartSettingsItem;
      TextView chartSettingsItem = ViewFinder.findChildViewById(rootView, id);
      if (chartSettingsItem == null) {
        break missingId;
      }

      id = R.id.customerServiceItem;
      TextView customerServiceItem = ViewFinder.findChildViewById(rootView, id);
      if (customerServiceItem == null) {
        break missingId;
      }

      id = R.id.exportItem;
      TextView exportItem = ViewFinder.findChildViewById(rootView, id);
      if (exportItem == null) {
        break missingId;
      }

      id = R.id.extraEntryView;
      View extraEntryView = ViewFinder.findChildViewById(rootView, id);
      if (extraEntryView == null) {
        break missingId;
      }

      id = R.id.glucoseRangeItem;
      TextView glucoseRangeItem = ViewFinder.findChildViewById(rootView, id);
      if (glucoseRangeItem == null) {
        break missingId;
      }

      id = R.id.headerBadgeView;
      View headerBadgeView = ViewFinder.findChildViewById(rootView, id);
      if (headerBadgeView == null) {
        break missingId;
      }

      id = R.id.importItem;
      TextView importItem = ViewFinder.findChildViewById(rootView, id);
      if (importItem == null) {
        break missingId;
      }

      id = R.id.measureRemindItem;
      TextView measureRemindItem = ViewFinder.findChildViewById(rootView, id);
      if (measureRemindItem == null) {
        break missingId;
      }

      id = R.id.memberCard;
      LinearLayout memberCard = ViewFinder.findChildViewById(rootView, id);
      if (memberCard == null) {
        break missingId;
      }

      id = R.id.memberDaysText;
      TextView memberDaysText = ViewFinder.findChildViewById(rootView, id);
      if (memberDaysText == null) {
        break missingId;
      }

      id = R.id.nickNameText;
      TextView nickNameText = ViewFinder.findChildViewById(rootView, id);
      if (nickNameText == null) {
        break missingId;
      }

      id = R.id.notificationSwitch;
      SwitchCompat notificationSwitch = ViewFinder.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.pillRemindItem;
      TextView pillRemindItem = ViewFinder.findChildViewById(rootView, id);
      if (pillRemindItem == null) {
        break missingId;
      }

      id = R.id.privacyPolicyItem;
      TextView privacyPolicyItem = ViewFinder.findChildViewById(rootView, id);
      if (privacyPolicyItem == null) {
        break missingId;
      }

      id = R.id.rateItem;
      TextView rateItem = ViewFinder.findChildViewById(rootView, id);
      if (rateItem == null) {
        break missingId;
      }

      id = R.id.removeAdHintView;
      TextView removeAdHintView = ViewFinder.findChildViewById(rootView, id);
      if (removeAdHintView == null) {
        break missingId;
      }

      id = R.id.removeAdItem;
      LinearLayout removeAdItem = ViewFinder.findChildViewById(rootView, id);
      if (removeAdItem == null) {
        break missingId;
      }

      id = R.id.restoreItem;
      TextView restoreItem = ViewFinder.findChildViewById(rootView, id);
      if (restoreItem == null) {
        break missingId;
      }

      id = R.id.shareItem;
      TextView shareItem = ViewFinder.findChildViewById(rootView, id);
      if (shareItem == null) {
        break missingId;
      }

      id = R.id.socialMediaItem;
      TextView socialMediaItem = ViewFinder.findChildViewById(rootView, id);
      if (socialMediaItem == null) {
        break missingId;
      }

      id = R.id.textSizeItem;
      TextView textSizeItem = ViewFinder.findChildViewById(rootView, id);
      if (textSizeItem == null) {
        break missingId;
      }

      id = R.id.userInfoLayout;
      LinearLayout userInfoLayout = ViewFinder.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = ViewFinder.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.weeklyReportSwitch;
      SwitchCompat weeklyReportSwitch = ViewFinder.findChildViewById(rootView, id);
      if (weeklyReportSwitch == null) {
        break missingId;
      }

      id = R.id.widgetSettingItem;
      TextView widgetSettingItem = ViewFinder.findChildViewById(rootView, id);
      if (widgetSettingItem == null) {
        break missingId;
      }

      return new FragmentSettingsBinding((ScrollView) rootView, avatarImage, backupItem,
          bpRangeItem, chartSettingsItem, customerServiceItem, exportItem, extraEntryView,
          glucoseRangeItem, headerBadgeView, importItem, measureRemindItem, memberCard,
          memberDaysText, nickNameText, notificationSwitch, pillRemindItem, privacyPolicyItem,
          rateItem, removeAdHintView, removeAdItem, restoreItem, shareItem, socialMediaItem,
          textSizeItem, userInfoLayout, versionText, weeklyReportSwitch, widgetSettingItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
