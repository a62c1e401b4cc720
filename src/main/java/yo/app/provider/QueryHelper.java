/*
 * Pulls "name operator value" pairs out of a selection string using a regex built around the given
 * operator. parseColumnNames keeps the left side of each match, parseValues keeps the right side,
 * and getColumnId gives a name's position among the matched names.
 */
package yo.app.provider;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QueryHelper {
	/**
	 * The operator is inserted without escaping, so regex metacharacters in it keep their regex
	 * meaning. For example, with "=" the text "a=1 AND b = 2" yields names [a, b] and values [1,
	 * 2].
	 */
	private static final String SELECTION_COLLUMN_NAMES_REGEXP_FORMAT = "([\\w_]+)[\\s]*%s[\\s]*([\\w_]+)";
	
	public static List<String> parseColumnNames(String str, String operator) {
		Pattern p = Pattern.compile(String.format(SELECTION_COLLUMN_NAMES_REGEXP_FORMAT, operator));
		Matcher m = p.matcher(str);
		ArrayList<String> list = new ArrayList<String>();
		while(m.find()) {
			String name = m.group(1);
			list.add(name);
		}
		return list;
	}
	
	public static List<String> parseValues(String str, String operator) {
		Pattern p = Pattern.compile(String.format(SELECTION_COLLUMN_NAMES_REGEXP_FORMAT, operator));
		Matcher m = p.matcher(str);
		ArrayList<String> list = new ArrayList<String>();
		while(m.find()) {
			String value = m.group(2);
			list.add(value);
		}
		return list;
	}
	
	public static int getColumnId(String selection, String columnName, String operator) {
		List<String> names = parseColumnNames(selection, operator);
		// The index counts matches in selection order, so it lines up with the same index in
		// parseValues for the same operator.
		for (int i = 0; i < names.size(); i++)
			if (columnName.equals(names.get(i)))
				return i;
		
		// -1 means the column never appears on the left of the operator.
		return -1;
	}
	
	
}
