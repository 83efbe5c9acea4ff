/*
 * A two-argument callback that is given to the banner factory for the top banner. Each call takes
 * its second number as a height in dp and sets the list's top padding from it, keeping the other
 * three paddings.
 */
package app.home;

import kotlin.jvm.functions.Function2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Lambda;

import com.pressreader.lethbridgeherald.R;

import ma.DeviceUtils;

import kotlin.Unit;

public final class RecyclerTopPaddingUpdater
  extends Lambda
  implements Function2
{
  public final View view;
  
  public RecyclerTopPaddingUpdater(View view)
  {
    super(2);
    this.view = view;
  }
  
  @Override
  public Object invoke(Object width, Object height)
  {
    ((Number)width).intValue();
    int offset = ((Number)height).intValue();
    // The list is looked up under the whole screen on every call, so it finds whichever list
    // exists at that moment.
    RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
    // With no page (no collections without a reader) there is no list to pad.
    if (recyclerView == null) {
      return Unit.INSTANCE;
    }
    int paddingStart = recyclerView.getPaddingStart();
    // The dp height goes through DeviceUtils.dp. A height of 0 removes the top padding.
    int paddingTop = DeviceUtils.dp(offset);
    int paddingEnd = recyclerView.getPaddingEnd();
    recyclerView.setPadding(paddingStart, paddingTop, paddingEnd, recyclerView.getPaddingBottom());
    return Unit.INSTANCE;
  }
}
