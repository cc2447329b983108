package reporters.console;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled report whose chapters are the texts of its reporters, numbered in adding order.
 */
public class ChapteredReporter extends Reporter {

	private final List<Reporter> reporters = new ArrayList<>();

	public ChapteredReporter(String title) {
		super(title);
	}

	public void addReporter(Reporter reporter) {
		reporters.add(reporter);
	}

	@Override
	public void addChapter(StringBuilder sb) {
		sb.append(title).append('\n').append("=".repeat(title.length())).append('\n');
		int i = 0;
		for (Reporter r : reporters) {
			String heading = ++i + ". " + r.title;
			sb.append('\n').append(heading).append('\n').append("-".repeat(heading.length())).append('\n');
			r.addChapter(sb);
		}
	}
}
