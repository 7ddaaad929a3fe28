/*
 * Lets a grid item be picked up and dragged to a new slot. On touch down over an item,
 * dispatchTouchEvent records where the finger sits inside the item and how grid coordinates map to
 * the screen, snapshots the item as a bitmap and schedules a long-press runnable; lifting or
 * leaving the item cancels it. While dragging is set and a floating image exists, onTouchEvent
 * moves that image in a WindowManager overlay and tells the adapter, which must implement
 * OnGridChangeListener, to move the item whenever the finger enters another cell. Release restores
 * the cell and removes the overlay, and animateReorder slides shifted cells into place.
 */
package com.evdaren.qorosqloud.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.util.LinkedList;
import java.util.List;

public class DragGridView
  extends GridView
{
  /**
   * Milliseconds the finger must stay down before longPressCheck runs; passed to
   * Handler.postDelayed.
   */
  private long longPressDelay = 1000;
  private int horizontalSpacing;
  private int verticalSpacing;
  int downX;
  int downY;
  int moveY;
  int topBoundary;
  int bottomBoundary;
  /** 
   * 被拖拽的Item的索引位置 
   */  
  int dragPosition;  

  boolean dragging = false;

  /**
   * Uses the top of the window's visible frame; if that is 0, reads the internal status_bar_height
   * dimension by reflection, and returns 0 if that also fails. The context must be an Activity or
   * the cast throws ClassCastException.
   */
  private static int getStatusBarHeight(Context context) {
    Rect rect = new Rect();
    ((Activity)context).getWindow().getDecorView()
            .getWindowVisibleDisplayFrame(rect);
    int statusBarHeight = rect.top;
    if (statusBarHeight == 0) {
      // Fall back to the system status_bar_height dimension via reflection
      try {
        Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
        Object dimenInstance = dimenClass.newInstance();
        int dimenId = Integer.parseInt(dimenClass.getField("status_bar_height")
                .get(dimenInstance).toString());
        statusBarHeight = context.getResources().getDimensionPixelSize(dimenId);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return statusBarHeight;
  }


  /**
   * Both animators drive the view's translation properties together, so the view moves diagonally
   * from (startX, startY) to (endX, endY) relative to its laid-out position.
   */
  private com.nineoldandroids.animation.AnimatorSet buildTranslateAnimator(View targetView,float startX,float endX,float startY,float endY){
    final com.nineoldandroids.animation.ObjectAnimator translateX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(targetView, "translationX", new float[]{startX, endX});
    final com.nineoldandroids.animation.ObjectAnimator translateY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(targetView, "translationY", new float[]{startY, endY});
    com.nineoldandroids.animation.AnimatorSet animset = new com.nineoldandroids.animation.AnimatorSet();
    animset.playTogether(translateX,translateY);
    return animset;
  }

  private int statusBarHeight;

  /**
   * The null check makes repeated calls harmless, so finishDrag can run even when no overlay was
   * added.
   */
  private void removeDragView(){
    if(dragImageView != null) {
      windowManager.removeView(dragImageView);
      dragImageView = null;
    }
  }

  private void moveDragView(int x, int y){
    // Grid-local touch minus the grab offset gives the item's top-left in grid coordinates, and
    // the raw offset shifts it to screen coordinates; e.g. touch 250, grab offset 30, grid at
    // screen x 20 gives window x 240. The status bar height is also taken off y.
    windowParams.x = x - touchOffsetX + rawOffsetX;
    windowParams.y = y - touchOffsetY + rawOffsetY - statusBarHeight;
    windowManager.updateViewLayout(dragImageView, windowParams);
    updateDropTarget(x,y);
    // Posted on every move; ACTION_UP and ACTION_CANCEL in dispatchTouchEvent remove it again.
    handler.post(dragUpdateRunnable);
  }

  private WindowManager.LayoutParams windowParams;
  private int touchOffsetY;
  private int touchOffsetX;

  private  int rawOffsetY;

  private int rawOffsetX;

  /**
   * Uses the same position formula as moveDragView, so touchOffsetX/Y and rawOffsetX/Y must
   * already be set by ACTION_DOWN.
   */
  void createDragView(Bitmap bitmap,int x,int y){
    windowParams = new WindowManager.LayoutParams();
    windowParams.format = PixelFormat.TRANSLUCENT; // 图片之外的其他地方透明
    windowParams.gravity = Gravity.TOP|Gravity.LEFT;
    windowParams.x = x - touchOffsetX+rawOffsetX;
    windowParams.y = y - touchOffsetY+rawOffsetY-statusBarHeight;
    windowParams.alpha = 0.55f;
    windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    // Not focusable and not touchable, so the overlay never takes the touch stream away from the
    // grid that is moving it.
    windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    dragImageView = new ImageView(getContext());
    dragImageView.setImageBitmap(bitmap);
    windowManager.addView(dragImageView, windowParams);
  }

  /**
   * Bounds are inclusive and use the view's position in its parent, which matches grid-local
   * MotionEvent coordinates; a null view is never hit.
   */
  private boolean isPointInView(View view,int x,int y){
    boolean flag = false;
    if(view!=null){
      int left = view.getLeft();  
      int top = view.getTop();  
      if(x >= left && x<= left+view.getWidth() &&
              y >= top && y <= top+view.getHeight()){ 
        flag = true;  
      }  
    }
    return flag;
  }

  private void finishDrag(){
    // Child indexes count from the first visible position; the result is null if the dragged cell
    // has scrolled out of view.
    View v = getChildAt(dragPosition - getFirstVisiblePosition());
    if(v!=null){
      v.setVisibility(View.VISIBLE);
    }
    // Passing -1 tells the adapter that no item is selected any more.
    dragAdapter.onItemSelected(-1);
    removeDragView();
  }

  private void updateDropTarget(int x,int y){
    int tempPosition = pointToPosition(x, y);
    // Acts only when the finger is over a real cell other than the one being dragged and
    // reordering is allowed.
    if(tempPosition != dragPosition && tempPosition != AdapterView.INVALID_POSITION && reorderEnabled){
      dragAdapter.onItemMoved(dragPosition, tempPosition);
      dragAdapter.onItemSelected(tempPosition);
      final ViewTreeObserver vto = getViewTreeObserver();
      // The listener is given the new position so it can act after the grid relays out with the
      // adapter's new order.
      vto.addOnPreDrawListener(new PositionPreDrawListener(this,vto,tempPosition));
    }
  }

  Bitmap dragBitmap;

  private WindowManager windowManager;

  Vibrator vibrator;

  /**
   * 是否允许拖拽重排顺序
   */
  boolean reorderEnabled = true;  
  View touchedView = null;  

  /**
   * Created with the constructing thread's Looper, so both runnables run on that thread.
   */
  Handler handler = new Handler();
  private Runnable  longPressCheck = new DragStartRunnable(this);

  Runnable dragUpdateRunnable = new AutoScrollRunnable(this);
  private ImageView dragImageView;
  private OnGridChangeListener dragAdapter;

  /**
   * Each cell between the two positions is started one slot away from where it now sits and slides
   * to zero offset over 300 ms. Moving forward, cells start one slot right; moving back, one slot
   * left. The modulo tests need numColumns above zero.
   */
  final void animateReorder(final int oldPos, final int newPos) {
    boolean isForward = newPos > oldPos;
    List resultList = new LinkedList();
    if (isForward) {
      for (int pos = oldPos; pos < newPos; pos++) {
        View view = getChildAt(pos - getFirstVisiblePosition());
        // A cell in the last column came from the start of the next row; with 3 columns, pos 2
        // starts 2 cells left and one row down.
        if ((pos + 1) % numColumns == 0) {
          resultList.add(buildTranslateAnimator(view, -(view.getWidth() + horizontalSpacing)
                  * (numColumns - 1), 0, view.getHeight() + verticalSpacing, 0));
        } else {
          resultList.add(buildTranslateAnimator(view,
                  view.getWidth() + horizontalSpacing, 0, 0, 0));
        }
      }
    } else {
      for (int pos = oldPos; pos > newPos; pos--) {
        View view = getChildAt(pos - getFirstVisiblePosition());
        // A cell in the first column came from the end of the previous row, so it starts at the
        // last column one row up.
        if ((pos) % numColumns == 0) {
          resultList.add(buildTranslateAnimator(view, (view.getWidth() + horizontalSpacing)
                  * (numColumns - 1), 0, -view.getHeight() - verticalSpacing, 0));
        } else {
          resultList.add(buildTranslateAnimator(view,
                  -view.getWidth() - horizontalSpacing, 0, 0, 0));
        }
      }
    }
    com.nineoldandroids.animation.AnimatorSet resultSet = new com.nineoldandroids.animation.AnimatorSet();
    resultSet.playTogether(resultList);
    resultSet.setDuration(300L);
    resultSet.setInterpolator(new AccelerateDecelerateInterpolator());
    resultSet.addListener(new DragAnimatorListener(this));
    resultSet.start();
  }

  public DragGridView(Context context) {
    this(context, null);
  }

  public DragGridView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DragGridView(final Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    statusBarHeight = getStatusBarHeight(context);
    // numColumnsSet and numColumns have no initializers, so a value set from XML during the super
    // constructor survives; otherwise -1 equals GridView.AUTO_FIT and onMeasure works out the
    // count.
    if (!numColumnsSet) {
      this.numColumns = -1;
    }
  }

  @Override  
  public boolean dispatchTouchEvent(MotionEvent ev) {  
    switch (ev.getAction()) {  
      case MotionEvent.ACTION_DOWN:  
        downX = (int) ev.getX();
        downY = (int)ev.getY();
        // Positions off any item return INVALID_POSITION, and the event then passes straight to
        // GridView with no drag set up.
        dragPosition = pointToPosition(downX, downY);
        if(dragPosition == AdapterView.INVALID_POSITION){
          return super.dispatchTouchEvent(ev);
        }
        handler.postDelayed(longPressCheck, longPressDelay);
        touchedView = getChildAt(dragPosition-getFirstVisiblePosition());
        touchOffsetY = downY - touchedView.getTop();
        touchOffsetX = downX - touchedView.getLeft();
        // Raw minus local coordinates gives the grid's offset on screen, which later converts
        // touch points into overlay positions.
        rawOffsetY = (int) (ev.getRawY()-downY);
        rawOffsetX = (int) (ev.getRawX()-downX);

        // Edges at one fifth and four fifths of the height; a 1000 px grid gives 200 and 800.
        topBoundary = getHeight()/5;
        bottomBoundary = getHeight()*4/5;
        touchedView.setDrawingCacheEnabled(true);
        // The copy is taken before destroyDrawingCache releases the cache it was made from.
        dragBitmap = Bitmap.createBitmap(touchedView.getDrawingCache());
        touchedView.destroyDrawingCache();
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        handler.removeCallbacks(longPressCheck);
        handler.removeCallbacks(dragUpdateRunnable);
        break;
      case MotionEvent.ACTION_MOVE:
        int touchX = (int) ev.getX();
        int touchY = (int) ev.getY();
        // Sliding off the pressed item cancels the pending long press; with no touched view this
        // is always true.
        if(!isPointInView(touchedView, touchX, touchY)){
          handler.removeCallbacks(longPressCheck);
        }
        break;
      default: break;
    }
    return super.dispatchTouchEvent(ev);
  }

  private int moveX;
  private int numColumns;
  private boolean numColumnsSet;
  private int columnWidth;

  @Override  
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
    // Only runs while numColumns is AUTO_FIT; once set here, later measures keep the same count.
    if (numColumns == AUTO_FIT) {
      int parentViewSize = Math.max(
              MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight(), 0);
      if (columnWidth > 0) {
        int ncol = parentViewSize / columnWidth;
        if (ncol > 0) {
          int horizontalSpacingLocal = horizontalSpacing;
          // Drops columns until columns plus gaps fit. Width 1000, column 300, spacing 60: 3
          // columns need 1020 px, so 2 are used. With no column width, 2 columns are used.
          while (ncol != 1
                  && (ncol * columnWidth + (ncol - 1) * horizontalSpacingLocal) > parentViewSize) {
            ncol--;
          }
          numColumns = ncol;
        } else {
          numColumns = 1;
        }
      } else {
        numColumns = 2;
      }
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override  
  public boolean onTouchEvent(MotionEvent ev) {  
    if (dragging && dragImageView != null) {
      switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
          moveX = (int) ev.getX();  
          moveY = (int) ev.getY();
          moveDragView(moveX,moveY);
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          finishDrag();
          dragging = false;
          break;
      }
      // Every event is consumed while a drag is active, so GridView does not scroll or click
      // meanwhile.
      return true;
    }
    return super.onTouchEvent(ev);
  }  

  @Override
  public void setAdapter(ListAdapter adapter) {
    super.setAdapter(adapter);
    // super.setAdapter has already run, so a null or other adapter is installed before this
    // throws.
    if(adapter instanceof OnGridChangeListener){
      dragAdapter = (OnGridChangeListener) adapter;
    } else{
      throw new IllegalStateException(
              "the adapter must be implements DragGridAdapter");
    }

  }

  /**
   * Setters are overridden to keep copies of the values that onMeasure and animateReorder read.
   */
  @Override
  public void setColumnWidth(int columnWidth) {
    super.setColumnWidth(columnWidth);
    this.columnWidth = columnWidth;
  }

  @Override
  public void setHorizontalSpacing(int horizontalSpacing) {
    super.setHorizontalSpacing(horizontalSpacing);
    this.horizontalSpacing = horizontalSpacing;
  }

  @Override
  public void setNumColumns(int numColumns) {
    super.setNumColumns(numColumns);
    this.numColumnsSet = true;
    this.numColumns = numColumns;
  }

  @Override
  public void setVerticalSpacing(int verticalSpacing) {
    super.setVerticalSpacing(verticalSpacing);
    this.verticalSpacing = verticalSpacing;
  }
}
