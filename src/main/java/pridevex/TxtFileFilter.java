package pridevex;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filter für die Dateiauswahl: zeigt Ordner und Dateien mit der Endung ".txt".
 */
public class TxtFileFilter extends FileFilter {

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".txt");
	}

	@Override
	public String getDescription() {
		return "Textdateien (*.txt)";
	}
}
