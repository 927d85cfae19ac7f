/**
 * Sample script that both command tests read, holding a step, a think block, numeric ids, "or"
 * predicates and placeholders for two object-library aliases.
 */
public class script extends IteratingVUserScript {
	public void run() throws Exception {
		beginStep("[1] Search", 0);
		{
			web.window(2, "/web:window[@index='0' or @title='Search']").navigate("http://localhost/");
			{
				think(1.2);
			}
			web.textBox(7, "/web:window[@index='0']/web:input_text[@name='q' or @index='0']").setText("xpath");
			web.link(9, "/web:window[@index='0']/web:a[@text='Help' or @href='/help']").click();
			web.button("{{v}}", "{{obj.lib.search}}").click();
			web.link("{{obj.other.help}}").click();
		}
		endStep();
	}
}
