/*
 * Gives the account screen typed access to its rows, texts, avatar and log-out button. inflate
 * creates the layout with no parent, and the private constructor resolves every field by id once.
 * That way the rows used for clicks and the texts used for display all belong to the same tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvidex.bloodsugar.R;
import com.google.android.material.appbar.MaterialToolbar;

/** Holds the views of activity_user_info: the account rows, the links and the log-out button. */
public final class UserInfoBinding {
  public final LinearLayout root;
  public final MaterialToolbar toolbar;
  public final View avatarRow;
  public final View nicknameRow;
  public final View phoneRow;
  public final View privacyRow;
  public final View termsRow;
  public final View logoutButton;
  public final ImageView avatarImage;
  public final TextView nicknameText;
  public final TextView phoneText;

  /**
   * The top view must be a LinearLayout for the cast. Every other view is matched by id anywhere
   * below it, and the first match wins.
   */
  private UserInfoBinding(View root) {
    this.root = (LinearLayout) root;
    toolbar = root.findViewById(R.id.toolbar);
    avatarRow = root.findViewById(R.id.avatarRow);
    nicknameRow = root.findViewById(R.id.nicknameRow);
    phoneRow = root.findViewById(R.id.phoneRow);
    privacyRow = root.findViewById(R.id.privacyRow);
    termsRow = root.findViewById(R.id.termsRow);
    logoutButton = root.findViewById(R.id.logoutButton);
    avatarImage = root.findViewById(R.id.avatarImage);
    nicknameText = root.findViewById(R.id.nicknameText);
    phoneText = root.findViewById(R.id.phoneText);
  }

  public static UserInfoBinding inflate(LayoutInflater inflater) {
    return new UserInfoBinding(inflater.inflate(R.layout.activity_user_info, null, false));
  }
}
