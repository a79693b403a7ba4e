/*
 * Binds an inflated layout_files_grid_item view: a checkbox, a file name text view and a thumbnail
 * image inside a FrameLayout root. Inflation goes through bind, which checks checkbox, file_name
 * and thumbnail in that order and throws on the first absent one. As a result, a constructed
 * binding never holds a null view.
 */
package ru.pelberia.exfilepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.pelberia.exfilepicker.R;

/**
 * Holds the views of layout/layout_files_grid_item.xml. Made by:
 *
 * @see LayoutFilesGridItemBinding#bind(View) bind(view)
 * @see #inflate(LayoutInflater) inflate(layoutInflater)
 * @see #inflate(LayoutInflater, ViewGroup, boolean) inflate(layoutInflater, container,  attachToContainer)
 * @see #getRoot() getRoot()
 **/
public final class LayoutFilesGridItemBinding implements ViewBinding {
  /**
   * Private; callers reach the root through getRoot, typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final AppCompatTextView fileName;

  @NonNull
  public final AppCompatImageView thumbnail;

  private LayoutFilesGridItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatCheckBox checkbox, @NonNull AppCompatTextView fileName,
      @NonNull AppCompatImageView thumbnail) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.fileName = fileName;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFilesGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFilesGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at inflation. With attachToParent true and a null
    // parent, the addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_files_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFilesGridItemBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup skip the remaining lookups and the constructor. For
    // example, a view missing only file_name breaks with id still set to file_name, and thumbnail
    // is never checked.
    missingId: {
      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.file_name;
      AppCompatTextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      AppCompatImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      return new LayoutFilesGridItemBinding((FrameLayout) rootView, checkbox, fileName, thumbnail);
    }
    // Reached only through a break, so id here is the first required child not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
