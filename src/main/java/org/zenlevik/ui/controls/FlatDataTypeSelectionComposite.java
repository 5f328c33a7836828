/*
 * Shows the data type inputs of an IDataTypeInputProvider in a two-column checkbox table, sorted
 * by type name, with Select All and Deselect All buttons, and writes the checked rows back into
 * that provider. setInput must run before anything that reads the provider field, which stays null
 * until then. Every check change, from a row click or a button, ends in getSelectionProvider,
 * which replaces the provider's input list with the checked elements. The name column can be
 * edited with F2 or a click when isNameEditable allows it, and a new name is kept only if it is a
 * valid Java type name. Check listeners are registered both with the viewer, for row clicks, and
 * in an own list that fireCheckStateChanged uses for bulk toggles.
 */
package org.zenlevik.ui.controls;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.internal.ui.util.SWTUtil;
import org.eclipse.jdt.internal.ui.util.TableLayoutComposite;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.zenlevik.core.persistence.tools.ITableAdapter;
import org.zenlevik.core.provider.datatype.IDataTypeInput;
import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;

public class FlatDataTypeSelectionComposite extends Composite implements IDataTypeSelectionComposite
  {
    
    /**
     * Column property names passed to setColumnProperties, in column order; the cell modifier
     * compares the edited property against the entry at the name index, "name".
     */
    private static final String[] DATA_TYPE_SOURCE_COLUMN_PROPERTIES = new String[] {"name", "source"};
    private static final int DATA_TYPE_SOURCE_NAME_COLUMN_INDEX = 0;
    private static final int DATA_TYPE_SOURCE_SOURCE_COLUMN_INDEX = 1;

    /**
     * Own copy of the registered check listeners, so bulk changes made with setAllChecked can be
     * reported to them by fireCheckStateChanged.
     */
    private ListenerList listeners;

    private CheckboxTableViewer dataTypeInputsTable;
    /**
     * Set by setInput and null before it, so isNameEditable and getSelectionProvider must not run
     * earlier.
     */
    private IDataTypeInputProvider provider;
    
    public FlatDataTypeSelectionComposite(Composite parent, int style)
      {
        super(parent, style);

        this.listeners = new ListenerList();

        // Children are built on this composite, not on the parent that is passed in.
        createControls(parent, style);
      }

    public void addCheckStateListener(ICheckStateListener listener)
      {
        listeners.add(listener);
        // Added to the viewer as well so single-row clicks reach the listener; bulk toggles reach
        // it only through the list above.
        dataTypeInputsTable.addCheckStateListener(listener);
      }

    public void removeCheckStateListener(ICheckStateListener listener)
      {
        listeners.remove(listener);
        dataTypeInputsTable.removeCheckStateListener(listener);
      }

    protected void createControls(Composite parent, int style)
    {
      GridLayout gridLayout = new GridLayout(1, true);
      gridLayout.marginHeight = 0;
      gridLayout.marginWidth = 0;
      this.setLayout(gridLayout);
      
      // This group holds the data type meta data.
      Group dataTypeMetaDataGroup = new Group(this, SWT.SHADOW_ETCHED_IN);
      // Two columns: the table goes into the first and the button column into the second, in the
      // order they are created below.
      dataTypeMetaDataGroup.setLayout(new GridLayout(2, false));
      dataTypeMetaDataGroup.setText("Tables");
      GridData data = new GridData();
      data.verticalAlignment = GridData.FILL;
      data.horizontalAlignment = GridData.FILL;
      data.grabExcessHorizontalSpace = true;
      data.grabExcessVerticalSpace = true;
      dataTypeMetaDataGroup.setLayoutData(data);

      createDataTypeMetaDataSelectionControl(dataTypeMetaDataGroup);
      createButtonComposite(dataTypeMetaDataGroup);
   
    }
    
    public CheckboxTableViewer getCheckboxTableViewer()
      {
        return dataTypeInputsTable;
      }

    public void setInput(IDataTypeInputProvider provider)
      {
        this.provider = provider;
        dataTypeInputsTable.setInput(provider.getDataTypeInputs());
        // With exactly one input that row is checked at once and listeners are notified; with zero
        // or several inputs nothing starts checked.
        if (provider.getDataTypeInputs().size() == 1)
          toggleDataTypeInputs(true);
      }
    
    private void toggleDataTypeInputs(boolean checked)
    {
      dataTypeInputsTable.setAllChecked(checked);
      // setAllChecked does not raise the viewer's check events, so the change is reported here by
      // hand.
      fireCheckStateChanged(checked);
    }
    
    private void fireCheckStateChanged(boolean checked)
    {
      // The element is null because the event covers every row; checked is the new state of all of
      // them.
      final CheckStateChangedEvent event = new CheckStateChangedEvent(dataTypeInputsTable, null, checked);
      // Pushes the checked elements into the provider before notifying, also when no listener is
      // registered.
      getSelectionProvider();
      // getListeners returns a snapshot array, so a listener may add or remove listeners during
      // the loop without disturbing it.
      Object[] array = listeners.getListeners();
      for (int i = 0; i < array.length; i++)
      {
        final ICheckStateListener l = (ICheckStateListener) array[i];
        // SafeRunnable handles an exception thrown by one listener, so the remaining listeners are
        // still called.
        SafeRunnable.run(new SafeRunnable()
          {
            public void run()
            {
              l.checkStateChanged(event);
            }
          });
      }
    }

    /**
     * Creates the selection control for choosing the tables in the data store.
     * 
     * @param parent  The parent control.
     */
    private void createDataTypeMetaDataSelectionControl(Composite parent)
      {
        // The TableLayoutComposite sizes the table columns from the column data added next, 50 and
        // 50 weights, so the two columns share the width evenly.
        TableLayoutComposite layout = new TableLayoutComposite(parent, SWT.NONE);
        addColumnLayoutData(layout);

        // Create the table that will show the tables in the selected data store.
        final Table table = new Table(layout, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.CHECK);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        TableColumn tableNameColumn = new TableColumn(table, SWT.NONE, DATA_TYPE_SOURCE_NAME_COLUMN_INDEX);

        tableNameColumn.setText("Java Object");
        tableNameColumn.setResizable(true);
        TableColumn entityNameColumn = new TableColumn(table, SWT.NONE, DATA_TYPE_SOURCE_SOURCE_COLUMN_INDEX);

        entityNameColumn.setText("Table");
        entityNameColumn.setResizable(true);

        GridData gd = new GridData(GridData.FILL_BOTH);
        // Tall enough for about five rows; the width hint is a fixed 300 pixels.
        gd.heightHint = SWTUtil.getTableHeightHint(table, 5);
        gd.widthHint = 300;
        layout.setLayoutData(gd);

        dataTypeInputsTable = new CheckboxTableViewer(table);
        // Hash lookup maps elements to table items quickly, which relies on the inputs having
        // consistent equals and hashCode.
        dataTypeInputsTable.setUseHashlookup(true);
        dataTypeInputsTable.setLabelProvider(buildTableTableLabelProvider());
        dataTypeInputsTable.setContentProvider(buildTableTableContentProvider());
        // Rows are ordered by String.compareTo on the data type name, so the order is
        // case-sensitive and a null name would throw.
        dataTypeInputsTable.setSorter(new ViewerSorter() {
          public int compare(Viewer viewer, Object e1, Object e2) {
              return ((IDataTypeInput)e1).getDataTypeName().compareTo(((IDataTypeInput)e2).getDataTypeName());
          }          
        });
        // Internal listener that keeps the provider in sync after each row click, even when no
        // outside listener is registered.
        dataTypeInputsTable.addCheckStateListener(new ICheckStateListener()
        {
          public void checkStateChanged(CheckStateChangedEvent event)
          {
            getSelectionProvider();          
          }
        });
        
        table.addKeyListener(new KeyAdapter()
          {
            public void keyPressed(KeyEvent e)
              {
                // Only a bare F2 starts editing; doit is cleared so the key is not handled
                // further.
                if (e.keyCode == SWT.F2 && e.stateMask == 0)
                  {
                    editEntityNameIfPossible();
                    e.doit = false;
                  }
              }
          });

        // Must follow the viewer's creation, since it configures dataTypeInputsTable.
        addCellEditors();
      }
    
    private void createButtonComposite(Group tablesGroup)
    {
      Composite buttonComposite = new Composite(tablesGroup, SWT.NONE);
      GridLayout buttonLayout = new GridLayout(1, false);
      buttonComposite.setLayout(buttonLayout);
      GridData data = new GridData();
      data.horizontalAlignment = GridData.FILL;
      data.verticalAlignment = GridData.BEGINNING;
      buttonComposite.setLayoutData(data);
      
      Button selectAllButton = new Button(buttonComposite, SWT.PUSH);
      selectAllButton.setText("Select All");
      GridData gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      selectAllButton.setLayoutData(gridData);
      selectAllButton.addSelectionListener(new SelectionListener()
        {
          public void widgetDefaultSelected(SelectionEvent e)
          {
          }

          public void widgetSelected(SelectionEvent e)
          {
            // Checks every row and notifies all listeners through toggleDataTypeInputs.
            toggleDataTypeInputs(true);
          }    
        });
      
      Button deselectAllButton = new Button(buttonComposite, SWT.PUSH);
      deselectAllButton.setText("Deselect All");
      gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      deselectAllButton.setLayoutData(gridData);
      deselectAllButton.addSelectionListener(new SelectionListener()
        {
          public void widgetDefaultSelected(SelectionEvent e)
          {
          }

          public void widgetSelected(SelectionEvent e)
          {
            // Unchecks every row, which leaves the provider with an empty input list.
            toggleDataTypeInputs(false);
          }    
        });
    }
 
    /**
     * Adds the ColumnLayoutData for the tables in the data store viewer.
     * 
     * @param layout  The TableLayoutComposite that controls the layout.
     */
    private void addColumnLayoutData(TableLayoutComposite layout)
      {
        layout.addColumnData(new ColumnWeightData(50, true));
        layout.addColumnData(new ColumnWeightData(50, true));
      }

    /**
     * Called to enter editing mode on the entity name column.
     */
    private void editEntityNameIfPossible()
    {
      Object[] selected = ((IStructuredSelection) dataTypeInputsTable.getSelection()).toArray();
      // The table is SWT.SINGLE, so this returns only when nothing is selected.
      if (selected.length != 1)
        return;
      // Opens the name column's editor; the cell modifier's canModify still decides whether
      // editing really starts.
      dataTypeInputsTable.editElement(selected[0], DATA_TYPE_SOURCE_NAME_COLUMN_INDEX);
    }

    /**
     * Adds the cell editors into the table viewer.
     */
    private void addCellEditors()
    {
      dataTypeInputsTable.setColumnProperties(DATA_TYPE_SOURCE_COLUMN_PROPERTIES);
      // Array of size two with only the name slot filled; the null source slot keeps the source
      // column read-only.
      TextCellEditor[] editors = new TextCellEditor[DATA_TYPE_SOURCE_COLUMN_PROPERTIES.length];
      editors[DATA_TYPE_SOURCE_NAME_COLUMN_INDEX] = new TextCellEditor(dataTypeInputsTable.getTable(), SWT.SINGLE);
      dataTypeInputsTable.setCellEditors(editors);
      dataTypeInputsTable.setCellModifier(buildTableTableCellModifier());
    }
    
    /**
     * Returns the viewer label provider.
     */
    private IBaseLabelProvider buildTableTableLabelProvider()
      {
        return new DataTypeMetaDataLabelProvider();
      }

    /**
     * Returns the viewer content provider.
     */
    private IContentProvider buildTableTableContentProvider()
      {
        return new DataTypeMetaDataContentProvider();
      }

    /**
     * Returns the viewer cell modifier.
     */
    private ICellModifier buildTableTableCellModifier()
      {
        return new DataTypeMetaDataCellModifier();
      }

    /**
     * Supplies the labels for the data type meta data selection viewer.
     */
    private class DataTypeMetaDataLabelProvider extends LabelProvider implements ITableLabelProvider
      {

        public String getText(Object element)
          {
            return ((IDataTypeInput) element).getDataTypeName();
          }

        public Image getColumnImage(Object element, int columnIndex)
          {
            return null;
          }

        /**
         * Column 0 gives the data type name and column 1 the source name; any other index throws.
         */
        public String getColumnText(Object element, int columnIndex)
          {
            if (element == null)
              {
                return null;
              }
            String result = null;
            switch (columnIndex)
              {
                case DATA_TYPE_SOURCE_NAME_COLUMN_INDEX:
                  result = ((IDataTypeInput) element).getDataTypeName();
                  break;
                case DATA_TYPE_SOURCE_SOURCE_COLUMN_INDEX:
                  result = ((IDataTypeInput) element).getSourceName();
                  break;
                default:
                  throw new IllegalArgumentException("Unable to get column text" + columnIndex);
              }
            return result;
          }

      }

    /**
     * Supplies the content of the collection input for the data type selection viewer.
     */
    private class DataTypeMetaDataContentProvider implements IStructuredContentProvider
      {
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
        {
        }
        
        public void dispose()
        {
        }
        
        public Object[] getElements(Object inputElement)
        {
          // The input must be a Collection; setInput passes the provider's data type inputs.
          return ((Collection) inputElement).toArray();
        }
      }

    /**
     * Allows the data type names to be modified.
     */
    private class DataTypeMetaDataCellModifier implements ICellModifier
      {

        public boolean canModify(Object element, String property)
          {
            // The element is ignored, so editability is the same for every row and depends only on
            // the property and the provider.
            return isNameEditable(property);
          }

        public Object getValue(Object element, String property)
          {
            if (property.equals(DATA_TYPE_SOURCE_COLUMN_PROPERTIES[DATA_TYPE_SOURCE_NAME_COLUMN_INDEX]))
                return ((IDataTypeInput) element).getDataTypeName();
            return null;
          }

        public void modify(Object element, String property, Object value)
          {
            // The viewer may hand over the TableItem instead of the element, so its data is
            // unwrapped first.
            if (element instanceof TableItem)
            element = ((TableItem) element).getData();
            if (!(element instanceof IDataTypeInput))
              return;
            // The cast relies on the TextCellEditor value being a String.
            final String dataTypeName = (String) value;
            final IDataTypeInput dataTypeInput = (IDataTypeInput) element;
            
            // Only overwrite if the dataTypeName is valid
            if (!StringUtils.isBlank(dataTypeName) && JavaConventions.validateJavaTypeName(dataTypeName).isOK())
              dataTypeInput.setDataTypeName(dataTypeName);

            // The row is refreshed even when the name is rejected, so the cell shows the stored
            // name again; for example "my type" fails validation and the old name reappears.
            dataTypeInputsTable.update(dataTypeInput, new String[]{property});
          }
      }

    public boolean isNameEditable(String property)
    {
      // True only for the name property and when at least one input's original is an
      // ITableAdapter, and then for all rows. After a check change the provider holds only the
      // checked inputs, so with nothing checked this returns false.
      if (property.equals(DATA_TYPE_SOURCE_COLUMN_PROPERTIES[DATA_TYPE_SOURCE_NAME_COLUMN_INDEX]))
        for (IDataTypeInput dataTypeInput : provider.getDataTypeInputs())
          if (dataTypeInput.getOriginal() instanceof ITableAdapter)
            return true;
      return false;    
    }
    
    /**
     * Builds a new list from the checked rows and sets it on the provider, so unchecked inputs
     * drop out of the provider's list; the same provider is returned.
     */
    public IDataTypeInputProvider getSelectionProvider()
    {
      List<IDataTypeInput> dataTypeInputs = new ArrayList<IDataTypeInput>();
      for (Object dataTypeInput : dataTypeInputsTable.getCheckedElements())
        dataTypeInputs.add((IDataTypeInput)dataTypeInput);
      provider.setDataTypeInputs(dataTypeInputs);
      return provider;
    }
  }
