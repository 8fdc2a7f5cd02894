/*
 * Gives typed access to the views of the guide page layout: a text view, an image, a view pager
 * and a radio group holding four radio buttons. The static inflate overloads build that layout and
 * return its binding. They either attach to a parent or inflate detached with a null parent, and
 * any overload without a component argument uses DataBindingUtil's default component. The bind
 * overloads wrap a view tree that was already inflated from the same layout. The fields are set
 * once by the protected constructor, which only concrete subclasses can call.
 */
package com.prideren.im.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prideren.im.R;

public abstract class ActivityGuidePageBinding extends ViewDataBinding {
  @NonNull
  public final TextView appStart;

  @NonNull
  public final RadioGroup dot;

  @NonNull
  public final ImageView enterShadow;

  @NonNull
  public final RadioButton firstDot;

  @NonNull
  public final RadioButton fourDot;

  @NonNull
  public final RadioButton secondDot;

  @NonNull
  public final RadioButton threeDot;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The view arguments arrive already found in the inflated tree; _localFieldCount goes to
   * ViewDataBinding as the number of observable fields a subclass can watch.
   */
  protected ActivityGuidePageBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView appStart, RadioGroup dot, ImageView enterShadow,
      RadioButton firstDot, RadioButton fourDot, RadioButton secondDot, RadioButton threeDot,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appStart = appStart;
    this.dot = dot;
    this.enterShadow = enterShadow;
    this.firstDot = firstDot;
    this.fourDot = fourDot;
    this.secondDot = secondDot;
    this.threeDot = threeDot;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityGuidePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGuidePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // DataBindingUtil.inflate is keyed by the layout id, and the cast narrows its result to this
    // abstract type; the object returned is the concrete subclass for this layout.
    return (ActivityGuidePageBinding)DataBindingUtil.<ActivityGuidePageBinding>inflate(inflater, R.layout.activity_guide_page, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGuidePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGuidePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null parent with false means the new view gets no parent layout params until the caller
    // adds it to a container.
    return (ActivityGuidePageBinding)DataBindingUtil.<ActivityGuidePageBinding>inflate(inflater, R.layout.activity_guide_page, null, false, component);
  }

  public static ActivityGuidePageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityGuidePageBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The inherited static bind wraps the existing views for this layout id instead of inflating a
    // new tree.
    return (ActivityGuidePageBinding)bind(component, view, R.layout.activity_guide_page);
  }
}
