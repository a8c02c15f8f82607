package com.fenbevia.foodDetect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;

/**
 * A view that adds a badge over a target view by wrapping that target in a new FrameLayout
 * together with this badge.
 */
public class BadgeFrame extends FrameLayout {

  /**
   * The {@link Context} used for this {@link BadgeFrame}.
   */
  private Context context;

  /** The view on which the badge will be anchored. */
  private View target;

  /** Index of the tab used when the target is a {@link TabWidget}. */
  private int tabIndex;

  /** Default show animation, shared by all instances. */
  private static Animation fadeInAnimation;

  /** Default hide animation, shared by all instances. */
  private static Animation fadeOutAnimation;

  /** Whether the badge is currently shown. */
  private boolean shown;

  /**
   * When inflated from XML there is no target, so init shows the badge right away.
   */
  public BadgeFrame(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.init(context, null, 0);
  }

  /**
   * Constructor using an existing view as the anchor point.
   * <p/>
   * This constructor handles all the basic initialization and sets up the default values.
   *
   * @param target the View that the {@link BadgeFrame} will be attached to.
   */
  public BadgeFrame(View target) {
    super(target.getContext());
    // The tab index is always 0 here, so a TabWidget target is badged on its first tab.
    init(target.getContext(), target, 0);
  }

  /**
   * Init method for constructors.
   */
  private void init(Context context, View target, int index) {
    // As a basis, get the defaults
    this.context = context;
    this.target = target;
    this.tabIndex = index;

    // Badge defaults
    fadeInAnimation = new AlphaAnimation(0, 1);
    fadeInAnimation.setInterpolator(new DecelerateInterpolator());
    fadeInAnimation.setDuration(200);

    fadeOutAnimation = new AlphaAnimation(1, 0);
    fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
    fadeOutAnimation.setDuration(200);

    shown = false;

    if (this.target != null) {
      // Wrapping starts the badge hidden, while a badge with no target is shown at once.
      wrapTarget(this.target);
    } else {
      show();
    }
  }

  /**
   * Wrap this badge around the given target.
   */
  private void wrapTarget(View target) {

    // Set up the LayoutParams
    ViewGroup.LayoutParams targetParams = target.getLayoutParams();
    // The parent and layout params are read before the target is moved, because removeView
    // detaches it.
    ViewParent parent = target.getParent();

    FrameLayout container = new FrameLayout(context);

    // For a TabWidget, this.target becomes the tab child at tabIndex, and the container is added
    // inside that tab.
    if (target instanceof TabWidget) {
      // set the target as a tab
      this.target = ((TabWidget) target).getChildTabViewAt(tabIndex);
      ((ViewGroup) this.target).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

      setVisibility(GONE);
      container.addView(this);

    } else {

      // set the target as a general view
      ViewGroup group = ((ViewGroup) parent);
      // Putting the container back at the old index with the target's params keeps the target's
      // place and size in its parent.
      int index = group.indexOfChild(target);

      // The target must be removed before it is added to the container, because a view can have
      // only one parent.
      group.removeView(target);
      group.addView(container, index, targetParams);
      container.addView(target);

      setVisibility(GONE);
      // The badge is added after the target, so it is drawn on top.
      container.addView(this);

      group.invalidate();
    }
  }

  /**
   * 显示Badge
   */
  public void show() {
    showView(false, null);
  }

  /**
   * 显示Badge
   *
   * @param animate whether to animate or not.
   */
  public void show(boolean animate) {
    showView(animate, fadeInAnimation);
  }

  /**
   * Show the badge with a custom show animation.
   *
   * @param anim the custom animation to show the badge.
   */
  public void show(Animation anim) {
    showView(true, anim);
  }

  /**
   * Hide the badge, with no animation.
   */
  public void hide() {
    hideView(false, null);
  }

  /**
   * Hide the badge with the default hide animation.
   *
   * @param animate whether to animate or not.
   */
  public void hide(boolean animate) {
    hideView(animate, fadeOutAnimation);
  }

  /**
   * Hide the badge with a custom hide animation.
   *
   * @param anim the custom hide animation.
   */
  public void hide(Animation anim) {
    hideView(true, anim);
  }

  /**
   * Toggle the badge visibility with no animation.
   */
  public void toggle() {
    toggleView(false, null, null);
  }

  /**
   * Toggle the badge visibility with the default animations.
   *
   * @param animate whether it should animate or not.
   */
  public void toggle(boolean animate) {
    toggleView(animate, fadeInAnimation, fadeOutAnimation);
  }

  /** Toggle the badge visibility with the given animations. */
  public void toggle(Animation animIn, Animation animOut) {
    toggleView(true, animIn, animOut);
  }

  /**
   * The animation starts before the view becomes visible, so it plays from the first frame.
   */
  private void showView(boolean animate, Animation anim) {
    if (animate) {
      startAnimation(anim);
    }
    setVisibility(VISIBLE);
    shown = true;
  }

  private void hideView(boolean animate, Animation anim) {
    // The view is set to GONE before the hide animation starts.
    setVisibility(GONE);

    if (animate) {
      startAnimation(anim);
    }

    shown = false;
  }

  private void toggleView(boolean animate, Animation animIn, Animation animOut) {
    if (shown) {
      // A null animation turns the animated toggle into an instant one, so startAnimation never
      // gets null from here.
      hideView(animate && animOut != null, animOut);
    } else {
      showView(animate && animIn != null, animIn);
    }
  }

  /**
   * This overloads View.setVisibility(int), so setVisibility(GONE) with an int still goes to the
   * framework method and leaves shown unchanged.
   */
  public void setVisibility(boolean visible) {
    if (visible) {
      show();
    } else {
      hide();
    }
  }

}
