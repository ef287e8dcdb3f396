/*
 * Base for bottom-sheet dialogs. The constructor sets the subclass's layout, binds its views, then
 * fills every non-static @Service field declared on the concrete class with the matching service
 * from ServiceFactory. Because getLayoutId runs inside this constructor, it runs before the
 * subclass's own field initializers, so it must not depend on them. Subclasses use the helpers to
 * size the sheet: getFullHeight gives the screen height less a margin and any top cutout, and
 * setPeekHeight applies a height to the sheet's behavior.
 */
package com.lorvono.xdzl.ui.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.base.anuotation.Service;
import com.lorvono.xdzl.service.ServiceFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@TargetApi(Build.VERSION_CODES.O_MR1)
public abstract class PopupDialog extends BottomSheetDialog {

  public PopupDialog(@NonNull Context context) {
    super(context);
    initAttr();
    loadService();
  }

  public abstract int getLayoutId();

  public void setPeekHeight(int height) {
    // The material bottom-sheet container, found by design_bottom_sheet, carries the
    // BottomSheetBehavior whose peek height is changed here.
    BottomSheetBehavior behavior = BottomSheetBehavior.from(getBottomDialogView());
    behavior.setPeekHeight(height);
  }

  public View getBottomDialogView() {
    return this.findViewById(R.id.design_bottom_sheet);
  }

  private void initAttr() {
    setContentView(getLayoutId());
    ButterKnife.bind(this);
  }

  /**
   * sub is scaled by scaledDensity and rounded up. For example, heightPixels 2000, scaledDensity 3
   * and sub 10 give 2000 - 30 = 1970, and a top cutout inset of 80 leaves 1890. The inset is
   * subtracted only when cutout insets are available, which requires the window to be attached.
   */
  public int getFullHeight(int sub) {
    DisplayMetrics metrics = getDisplayMetrics();
    int height = metrics.heightPixels - (int) Math.ceil(metrics.scaledDensity * sub);
    DisplayCutout displayCutout = getDisplayCutout();
    if (displayCutout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      height -= displayCutout.getSafeInsetTop();
    }
    return height;
  }

  @TargetApi(Build.VERSION_CODES.P)
  public DisplayCutout getDisplayCutout() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      // Root insets exist only once the decor view is attached and laid out; before that, none.
      WindowInsets insets = this.getWindow()
          .getDecorView()
          .getRootWindowInsets();
      return insets == null ? null : insets.getDisplayCutout();
    }
    return null;
  }

  public DisplayMetrics getDisplayMetrics() {
    WindowManager windowManager = (WindowManager) this.getContext()
        .getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    windowManager.getDefaultDisplay()
        .getMetrics(displayMetrics);
    return displayMetrics;
  }


  /**
   * getDeclaredFields lists only fields declared on the runtime class, not inherited ones. If a
   * subclass field is given an explicit initializer, that initializer runs after this method and
   * replaces the service.
   */
  private void loadService() {
    Field[] fields = this.getClass()
        .getDeclaredFields();
    for (Field field : fields) {
      int modifier = field.getModifiers();
      Annotation[] annotations = field.getAnnotations();
      if (Modifier.isStatic(modifier)) {
        continue;
      }
      for (int i = 0; i < annotations.length; ++i) {
        if (annotations[i].annotationType() == Service.class) {
          try {
            field.setAccessible(true);
            field.set(this, ServiceFactory.getService(field.getType()));
          } catch (IllegalAccessException e) {
            // If a field cannot be set, the stack trace is printed and the loop goes on to the
            // next field.
            e.printStackTrace();
          }
        }
      }
    }
  }
}
