/*
 * Wraps an inflated activity_ex_file_picker layout and exposes its toolbar, recycler view,
 * empty_view frame, button container and four buttons as typed fields. Both inflate overloads end
 * in bind. bind looks up every required child by id and stops at the first one that is absent,
 * throwing an exception that names it; if all are present, it passes them to the private
 * constructor. Because that constructor is reached only through bind, each public field is
 * non-null once an instance exists.
 */
package ru.pelberia.exfilepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.pelberia.exfilepicker.R;
import ru.pelberia.exfilepicker.ui.view.FilesListToolbar;

/**
 * Holds the views of layout/activity_ex_file_picker.xml. Made by:
 *
 * @see ActivityExFilePickerBinding#bind(View) bind(view)
 * @see #inflate(LayoutInflater) inflate(layoutInflater)
 * @see #inflate(LayoutInflater, ViewGroup, boolean) inflate(layoutInflater, container,  attachToContainer)
 * @see #getRoot() getRoot()
 **/
public final class ActivityExFilePickerBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose override narrows the ViewBinding return type
   * to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnQq;

  @NonNull
  public final Button btnRecentlyOpened;

  @NonNull
  public final Button btnRootFolder;

  @NonNull
  public final Button btnWechat;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FilesListToolbar toolbar;

  private ActivityExFilePickerBinding(@NonNull RelativeLayout rootView, @NonNull Button btnQq,
      @NonNull Button btnRecentlyOpened, @NonNull Button btnRootFolder, @NonNull Button btnWechat,
      @NonNull LinearLayout buttons, @NonNull FrameLayout emptyView,
      @NonNull RecyclerView recyclerView, @NonNull FilesListToolbar toolbar) {
    this.rootView = rootView;
    this.btnQq = btnQq;
    this.btnRecentlyOpened = btnRecentlyOpened;
    this.btnRootFolder = btnRootFolder;
    this.btnWechat = btnWechat;
    this.buttons = buttons;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no container to build layout params for the root, and
   * nothing is attached.
   */
  @NonNull
  public static ActivityExFilePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExFilePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent only supplies layout params here.
    // Attaching is done by addView below, which throws NullPointerException if attachToParent is
    // true while parent is null.
    View root = inflater.inflate(R.layout.activity_ex_file_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExFilePickerBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after a break it still holds the id whose
    // lookup failed.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first null. If btn_qq is found but
      // btn_recently_opened is not, the break leaves id set to btn_recently_opened and the later
      // ids are never checked.
      id = R.id.btn_qq;
      Button btnQq = ViewBindings.findChildViewById(rootView, id);
      if (btnQq == null) {
        break missingId;
      }

      id = R.id.btn_recently_opened;
      Button btnRecentlyOpened = ViewBindings.findChildViewById(rootView, id);
      if (btnRecentlyOpened == null) {
        break missingId;
      }

      id = R.id.btn_root_folder;
      Button btnRootFolder = ViewBindings.findChildViewById(rootView, id);
      if (btnRootFolder == null) {
        break missingId;
      }

      id = R.id.btn_wechat;
      Button btnWechat = ViewBindings.findChildViewById(rootView, id);
      if (btnWechat == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.empty_view;
      FrameLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FilesListToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself is cast, so a layout whose top view is not a RelativeLayout fails here
      // with ClassCastException, and only after all eight children were found.
      return new ActivityExFilePickerBinding((RelativeLayout) rootView, btnQq, btnRecentlyOpened,
          btnRootFolder, btnWechat, buttons, emptyView, recyclerView, toolbar);
    }
    // Converts the failing id to its full resource name, of the form package:id/entry, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
