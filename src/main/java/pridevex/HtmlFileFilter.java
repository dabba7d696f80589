package pridevex;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filter für die Dateiauswahl: zeigt Ordner und Dateien mit der Endung ".html".
 */
public class HtmlFileFilter extends FileFilter {

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".html");
	}

	@Override
	public String getDescription() {
		return "HTML-Dateien (*.html)";
	}
}
