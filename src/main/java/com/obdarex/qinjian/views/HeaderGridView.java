package com.obdarex.qinjian.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Grid that shows each header as a full row before the wrapped adapter's items.
 */
public class HeaderGridView extends GridView {


	private static class HeaderInfo {
		public View view;
		public ViewGroup container;
		public Object data;
		public boolean selectable;
	}



	// header info
	private ArrayList<HeaderInfo> headerInfos = new ArrayList<HeaderInfo>();



	public HeaderGridView(Context context) {
		super(context);
		init();
	}


	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}


	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}



	/**
	 * Initialize this view.
	 */
	private void init() {

		// Calls the super method directly because this class's override ignores it. Children stay
		// unclipped.
		super.setClipChildren(false);

		// hide edge glows
		hideEdgeGlow();
	}


	/**
	 * Update the number of columns after the grid view has been measured.
	 * 
	 * @see android.view.View#onMeasure(int, int)
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ListAdapter adapter = getAdapter();
		// The column count is only known after measuring. setNumColumns notifies only on change,
		// so repeated measures don't refresh the data every time.
		if (adapter != null && adapter instanceof HeaderViewListAdapter)
			((HeaderViewListAdapter) adapter).setNumColumns(getNumColumns());
	}


	/**
	 * Disable the ability to change whether this view's children are clipped.
	 * 
	 * @see android.view.View#setClipChildren(boolean)
	 */
	@Override
	public void setClipChildren(boolean clipChildren) {
		// do nothing
	}


	/**
	 * Add a view to be displayed at the top of the grid.
	 * 
	 * @param view
	 *            The view to be added.
	 */
	public void addHeaderView(View view, Object data, boolean isSelectable) {
		ListAdapter adapter = getAdapter();
		// Headers must be added before setAdapter unless at least one already existed. With no
		// headers, setAdapter installs the plain adapter and later adds throw.
		if (adapter != null && !(adapter instanceof HeaderViewListAdapter))
			throw new IllegalStateException(
					"Cannot add header view to grid -- setAdapter has already been called.");
		// add the view to a list and invalidate the fake adapter
		HeaderInfo headerInfo = new HeaderInfo();
		// The container sizes the header to the full grid width rather than one column.
		FrameLayout container = new HeaderFrameLayout(getContext());
		container.addView(view);
		headerInfo.view = view;
		headerInfo.container = container;
		headerInfo.data = data;
		headerInfo.selectable = isSelectable;
		headerInfos.add(headerInfo);
		// The header adapter holds this same list, so a notify is enough to show the new header.
		// Its headersSelectable flag was computed earlier and does not change.
		if (adapter != null)
			((HeaderViewListAdapter) adapter).notifyChanged();
	}


	public void addHeaderView(View v) {
		addHeaderView(v, null, true);
	}


	
	@Override
	@SuppressLint("NewApi")
	public void setAdapter(ListAdapter adapter) {
		if (headerInfos.size() > 0) {
			HeaderViewListAdapter headerAdapter = new HeaderViewListAdapter(
					headerInfos, adapter);

			int numColumns = getNumColumns();
			// Counts of 1 or less leave the adapter's default of 1.
			if (numColumns > 1)
				headerAdapter.setNumColumns(numColumns);

			super.setAdapter(headerAdapter);
		} else
			super.setAdapter(adapter);
	}


	/**
	 * Hide the edge glows by replacing their drawables via reflection.
	 */
	private void hideEdgeGlow() {
		// Reflects on private platform fields. If any is missing, the exception is printed and the
		// default glow stays.
		try {
			Class<?> absListViewClass = Class.forName(AbsListView.class.getName());
			Field edgeGlowTopField = absListViewClass.getDeclaredField("mEdgeGlowTop");
			Field edgeGlowBottomField = absListViewClass.getDeclaredField("mEdgeGlowBottom");
			edgeGlowTopField.setAccessible(true);
			edgeGlowBottomField.setAccessible(true);
			Object edgeGlowTop = edgeGlowTopField.get(this);
			Object edgeGlowBottom = edgeGlowBottomField.get(this);
			Class<?> edgeGlowClass = Class.forName(edgeGlowTop.getClass().getName());
			Field glowField = edgeGlowClass.getDeclaredField("mGlow");
			glowField.setAccessible(true);
			glowField.set(edgeGlowTop, new ColorDrawable(Color.TRANSPARENT));
			glowField.set(edgeGlowBottom, new ColorDrawable(Color.TRANSPARENT));
			Field edgeField = edgeGlowClass.getDeclaredField("mEdge");
			edgeField.setAccessible(true);
			edgeField.set(edgeGlowTop, new ColorDrawable(Color.TRANSPARENT));
			edgeField.set(edgeGlowBottom, new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Adapter that places each header at the start of its own row, followed by
	 * the items of the wrapped adapter.
	 */
	private static class HeaderViewListAdapter implements Filterable, WrapperListAdapter {


		final private ListAdapter wrappedAdapter;
		final private boolean isFilterable;
		private final DataSetObservable dataSetObservable = new DataSetObservable();


		/**
		 * The number of columns in the grid view.
		 */
		private int numColumns = 1;


		/**
		 * Whether the headers are enabled.
		 */
		boolean headersSelectable;


		/**
		 * The header info list.
		 */
		ArrayList<HeaderInfo> headerInfos;


		/**
		 * Creates a new grid view adapter for the given grid view.
		 * 
		 * @param headerViewInfos
		 *            The list of headers to display in the grid view.
		 * @param wrappedAdapter
		 *            The grid view's main content adapter.
		 */
		public HeaderViewListAdapter(ArrayList<HeaderInfo> headerViewInfos, ListAdapter wrappedAdapter) {
			// store given information
			this.wrappedAdapter = wrappedAdapter;
			// Header rows take numColumns positions each: the first holds the header and the rest
			// are invisible fillers.
			this.isFilterable = wrappedAdapter instanceof Filterable;

			// ensure headers were given
			if (headerViewInfos == null)
				throw new IllegalArgumentException("headerViewInfos cannot be null");

			// store headers
			this.headerInfos = headerViewInfos;

			// store whether headers are selectable
			this.headersSelectable = checkHeadersSelectable(this.headerInfos);
		}

		public int getHeadersCount() {
			return headerInfos.size();
		}
		

		@Override
		public boolean isEmpty() {
			// Empty only with no headers and no items.
			return ((wrappedAdapter == null || wrappedAdapter.isEmpty()) && getHeadersCount() == 0);
		}


		/**
		 * Set the number of columns in the grid view.
		 * 
		 * @param numColumns
		 *            The number of columns.
		 */
		public void setNumColumns(int numColumns) {
			// ensure num columns is at least valid
			if (numColumns < 1)
				throw new IllegalArgumentException(
						"Number of columns must be 1 or more");

			// store num columns if changed
			if (this.numColumns != numColumns) {
				this.numColumns = numColumns;

				// notify that data has changed
				notifyChanged();
			}
		}


		/**
		 * Check if all given headers are selectable.
		 * 
		 * @param headerViewInfos
		 *            The headers.
		 * @return True if all headers are enabled, false otherwise.
		 */
		private boolean checkHeadersSelectable(ArrayList<HeaderInfo> headerViewInfos) {
			// ensure header list is valid
			if (headerViewInfos == null)
				return true;

			// check headers
			for (HeaderInfo info : headerViewInfos) {
				// if an info is not selectable return false
				if (!info.selectable)
					return false;
			}

			return true;
		}


		/**
		 * For example, 2 headers, 3 columns and 10 items give 2*3 + 10 = 16.
		 */
		@Override
		public int getCount() {
			// if wrapped adapter exists, return its length plus the number of
			// header rows
			if (wrappedAdapter != null) {
				// return wrapped count plus the number of header rows (total
				// number of columns * header rows)
				return (getHeadersCount() * numColumns) + wrappedAdapter.getCount();
			}

			// return the number of columns multiplied by the number of header rows
			return getHeadersCount() * numColumns;
		}


		@Override
		public boolean areAllItemsEnabled() {
			if (wrappedAdapter == null)
				return true;

			return headersSelectable && wrappedAdapter.areAllItemsEnabled();
		}


		@Override
		public boolean isEnabled(int position) {
			// get num of header items
			int numHeaderItems = getHeadersCount() * numColumns;

			// header item
			if (position < numHeaderItems) {
				// Filler cells are never enabled, and a header is enabled only if it was added as
				// selectable.
				return ((position % numColumns) == 0 && headerInfos.get(position / numColumns).selectable);
			}

			// wrapped adapter item
			else {
				// adjust position
				int adjustedPosition = position - numHeaderItems;

				// return item from wrapped adapter if it exists
				if (wrappedAdapter != null && adjustedPosition < wrappedAdapter.getCount())
					return wrappedAdapter.isEnabled(adjustedPosition);
			}

			// invalid item
			throw new ArrayIndexOutOfBoundsException(position);
		}


		@Override
		public Object getItem(int position) {
			// get num of header items
			int numHeaderItems = getHeadersCount() * numColumns;

			// header item
			if (position < numHeaderItems) {
				// Filler cells yield null and the header cell yields its data.
				return ((position % numColumns) == 0) ? headerInfos.get(position / numColumns).data : null;
			}

			// wrapped adapter item
			else {
				// adjust position
				int adjustedPosition = position - numHeaderItems;

				// return item from wrapped adapter if it exists
				if (wrappedAdapter != null && adjustedPosition < wrappedAdapter.getCount())
					return wrappedAdapter.getItem(adjustedPosition);
			}

			// invalid item
			throw new ArrayIndexOutOfBoundsException(position);
		}


		/**
		 * Headers, fillers and out-of-range positions all return -1.
		 */
		@Override
		public long getItemId(int position) {
			// get num of header items
			int numHeaderItems = getHeadersCount() * numColumns;

			// return id from wrapped adapter if it exists (returns -1
			// otherwise)
			if (wrappedAdapter != null && position >= numHeaderItems && position - numHeaderItems < wrappedAdapter.getCount())
				return wrappedAdapter.getItemId(position - numHeaderItems);

			// default
			return -1;
		}


		@Override
		public boolean hasStableIds() {
			if (wrappedAdapter != null)
				return wrappedAdapter.hasStableIds();

			// default
			return false;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// get num of header items
			int numHeaderItems = getHeadersCount() * numColumns;

			// header item
			if (position < numHeaderItems) {
				// Always the container, since headerInfos holds only containers.
				View headerView = headerInfos.get(position / numColumns).container;

				// header is first view in row, display it
				if ((position % numColumns) == 0)
					return headerView;

				// header is part of row, create a blank view the same height
				else {
					// create a blank view as receptacle
					if (convertView == null)
						convertView = new View(parent.getContext());

					// display height of header
					convertView.setVisibility(View.INVISIBLE);
					// Matches the row height, which is 0 until the header has been laid out.
					convertView.setMinimumHeight(headerView.getHeight());
				}
			}

			// wrapped adapter item
			else {
				// adjust position
				int adjustedPosition = position - numHeaderItems;

				// return item from wrapped adapter if it exists
				if (wrappedAdapter != null && adjustedPosition < wrappedAdapter.getCount())
					return wrappedAdapter.getView(adjustedPosition, convertView, parent);

				// invalid item
				throw new ArrayIndexOutOfBoundsException(position);
			}

			// return given or created convert view
			return convertView;
		}


		/**
		 * Fillers get the extra type right after the wrapped adapter's types, so recycled
		 * convertViews are always filler views. Header cells get HEADER_OR_FOOTER and are not
		 * recycled.
		 */
		@Override
		public int getItemViewType(int position) {
			// get num of header items
			int numHeaderItems = getHeadersCount() * numColumns;

			// header item
			if (position < numHeaderItems && !((position % numColumns) == 0))
				return (wrappedAdapter != null) ? wrappedAdapter.getViewTypeCount() : 1;

			// wrapped adapter item
			if (wrappedAdapter != null && position >= numHeaderItems && position - numHeaderItems < wrappedAdapter.getCount())
				return wrappedAdapter.getItemViewType(position - numHeaderItems);

			// invalid
			return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
		}


		/**
		 * One type more than the wrapped adapter, for the filler cells.
		 */
		@Override
		public int getViewTypeCount() {
			if (wrappedAdapter != null)
				return wrappedAdapter.getViewTypeCount() + 1;

			return 2;
		}





		/**
		 * Register an observer to listen for when the grid view's data changes.
		 * 
		 * @see android.widget.ListAdapter#registerDataSetObserver(android.database.DataSetObserver)
		 */
		public void registerDataSetObserver(DataSetObserver observer) {
			// Registers with both sources so header or column changes and wrapped data changes
			// both reach the grid.
			dataSetObservable.registerObserver(observer);

			if (wrappedAdapter != null)
				wrappedAdapter.registerDataSetObserver(observer);
		}


		/**
		 * Unregister an observer that listens for when the grid view's data
		 * changes.
		 * 
		 * @see android.widget.ListAdapter#unregisterDataSetObserver(android.database.DataSetObserver)
		 */
		public void unregisterDataSetObserver(DataSetObserver observer) {
			dataSetObservable.unregisterObserver(observer);

			if (wrappedAdapter != null)
				wrappedAdapter.unregisterDataSetObserver(observer);
		}


		@Override
		public Filter getFilter() {
			// Null when the wrapped adapter is not Filterable.
			if (isFilterable)
				return ((Filterable) wrappedAdapter).getFilter();

			// non filterable
			return null;
		}


		@Override
		public ListAdapter getWrappedAdapter() {
			return wrappedAdapter;
		}







		/**
		 * Notifies the attached observers that the underlying data has been
		 * changed and any View reflecting the data set should refresh itself.
		 */
		public void notifyChanged() {
			dataSetObservable.notifyChanged();
		}


	}


	/**
	 * FrameLayout class for header views.
	 */
	private class HeaderFrameLayout extends FrameLayout {


		public HeaderFrameLayout(Context context) {
			super(context);
		}


		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// measure the header with the grid's width minus its horizontal padding
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight(), MeasureSpec.getMode(widthMeasureSpec));
			// The width was replaced above by the grid's width less its horizontal padding,
			// keeping the incoming mode.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}


	}


}
