/*
 * Binds an inflated layout_files_list_item view under a RelativeLayout root. It holds the same
 * checkbox, name and thumbnail as the grid item, plus modify-time and size-or-count text views.
 * Each inflate overload ends in bind, which checks five children in declaration order and calls
 * the private constructor only when all are present. As a result, every public field of an
 * instance refers to a found view.
 */
package ru.pelberia.exfilepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.pelberia.exfilepicker.R;

/**
 * Holds the views of layout/layout_files_list_item.xml. Made by:
 *
 * @see LayoutFilesListItemBinding#bind(View) bind(view)
 * @see #inflate(LayoutInflater) inflate(layoutInflater)
 * @see #inflate(LayoutInflater, ViewGroup, boolean) inflate(layoutInflater, container,  attachToContainer)
 * @see #getRoot() getRoot()
 **/
public final class LayoutFilesListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot, whose override narrows the type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final AppCompatTextView fileModifyTime;

  @NonNull
  public final AppCompatTextView fileName;

  @NonNull
  public final AppCompatTextView fileSizeOrCount;

  @NonNull
  public final AppCompatImageView thumbnail;

  private LayoutFilesListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox checkbox, @NonNull AppCompatTextView fileModifyTime,
      @NonNull AppCompatTextView fileName, @NonNull AppCompatTextView fileSizeOrCount,
      @NonNull AppCompatImageView thumbnail) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.fileModifyTime = fileModifyTime;
    this.fileName = fileName;
    this.fileSizeOrCount = fileSizeOrCount;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root gets no layout params derived from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static LayoutFilesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFilesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; attaching happens in the next step and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_files_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFilesListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Five lookups run in fixed order. If file_modify_time and file_size_or_count are both
      // missing, the break happens at file_modify_time, so the error names that one and
      // file_size_or_count is never looked up.
      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.file_modify_time;
      AppCompatTextView fileModifyTime = ViewBindings.findChildViewById(rootView, id);
      if (fileModifyTime == null) {
        break missingId;
      }

      id = R.id.file_name;
      AppCompatTextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.file_size_or_count;
      AppCompatTextView fileSizeOrCount = ViewBindings.findChildViewById(rootView, id);
      if (fileSizeOrCount == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      AppCompatImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // The cast needs the root view to be a RelativeLayout; any other type throws
      // ClassCastException after all five lookups succeeded.
      return new LayoutFilesListItemBinding((RelativeLayout) rootView, checkbox, fileModifyTime,
          fileName, fileSizeOrCount, thumbnail);
    }
    // The message gives the resource name of the id held at the break, not its numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
