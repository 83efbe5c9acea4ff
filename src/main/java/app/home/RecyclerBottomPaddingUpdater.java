/*
 * A two-argument callback that is given to the banner factory for the bottom banner. Each call
 * takes its second number as a height in dp and sets the list's bottom padding from it, keeping
 * the other three paddings.
 */
package app.home;

import kotlin.jvm.functions.Function2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Lambda;

import com.pressreader.lethbridgeherald.R;

import ma.DeviceUtils;

import kotlin.Unit;

public final class RecyclerBottomPaddingUpdater
  extends Lambda
  implements Function2
{
  public final View view;
  
  public RecyclerBottomPaddingUpdater(View view)
  {
    super(2);
    this.view = view;
  }
  
  @Override
  public Object invoke(Object width, Object height)
  {
    ((Number)width).intValue();
    // The first argument is unboxed but not used. Only the second decides the padding.
    int offset = ((Number)height).intValue();
    RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
    // With no page (no collections without a reader) there is no list to pad.
    if (recyclerView == null) {
      return Unit.INSTANCE;
    }
    int paddingStart = recyclerView.getPaddingStart();
    int paddingTop = recyclerView.getPaddingTop();
    int paddingEnd = recyclerView.getPaddingEnd();
    // The dp value goes through DeviceUtils.dp. A height of 0 removes the bottom padding.
    int paddingBottom = DeviceUtils.dp(offset);
    recyclerView.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
    return Unit.INSTANCE;
  }
}
