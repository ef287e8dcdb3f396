/*
 * Copies EXIF attributes between two image files. The static block collects, once by reflection,
 * the value of every ExifInterface field whose name starts with TAG_. The expected order is to
 * construct, call transformAll or transform, then call save. If either file fails to open, its
 * ExifInterface stays null and later calls throw NullPointerException.
 */
package com.lorvono.xdzl.ui.fragments;

import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies all EXIF attributes from one image file to another.
 */
class ExifTransform {
  static private List<String> _tags = new ArrayList<>();

  private ExifInterface from;
  private ExifInterface to;

  static {
    for (Field field : ExifInterface.class.getDeclaredFields()) {
      if (field.getName()
          .startsWith("TAG_")) {
        try {
          // Reads each static field's value. A field that cannot be read is logged and skipped.
          _tags.add(field.get(ExifInterface.class)
              .toString());
        } catch (Exception e) {
          Log.d(ExifTransform.class.getName(), e.getMessage(), e);
        }
      }
    }
  }

  public ExifTransform(String fromImagePath, String toImagePath) {
    try {
      from = new ExifInterface(fromImagePath);
      to = new ExifInterface(toImagePath);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void transformAll() {
    for (String tag : _tags)
      transform(tag);
  }

  public void transform(String tag) {
    // Each tag's value is copied as read from the source, including null when the source lacks the
    // tag.
    to.setAttribute(tag, from.getAttribute(tag));
  }

  public void save() {
    try {
      to.saveAttributes();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

}
