/*
 * Presents a list of sayings as a table with five fixed columns, one row per list element. The
 * model keeps the list it is given, not a copy, and reads rows from it on each call, so a change
 * to the list shows once fireTableDataChanged is called.
 */
package pridevex;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class SprueDaBTableModel extends AbstractTableModel {
	private ArrayList<Sprueche> data;
	
	public SprueDaBTableModel(ArrayList<Sprueche> data){
			this.data = data;
	}
	
	@Override
	public int getColumnCount() {
		return 5;
	}

	@Override
	public int getRowCount() {
		return data.size();
	}
	@Override
	public String getColumnName(int column){
		switch(column){
		case 0 : return "ID";
		case 1 : return "Autor";
		case 2 : return "Kategorie";
		case 3 : return "Spruch";
		case 4 : return "Material";
		default : 
				throw new IllegalArgumentException(String.format("Column {0} does not exist", column));
		}
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Columns 1 and 2 read the names through the linked Autor and Kategorie objects, which
		// must be set.
		Sprueche result = data.get(rowIndex);
		switch(columnIndex){
		case 0 : return result.getSid();
		case 1 : return result.autor.getAutor();
		case 2 : return result.kategorie.getKategorie();
		case 3 : return result.getSpruch();
		case 4 : return result.getMaterial();
		default : 
			throw new IllegalArgumentException(String.format("Column {0} does not exist", columnIndex));
		}
	}
	
	@Override
    public void fireTableDataChanged( ) {
        super.fireTableDataChanged( );
    }
	
}
