// Stand-in for ical4android (at.bitfire.ical4android.TaskProvider): the task providers by content authority.
package at.bitfire.ical4android;

public class TaskProvider {
    public enum ProviderName {
        OpenTasks("org.dmfs.tasks");

        public final String authority;

        ProviderName(String authority) {
            this.authority = authority;
        }
    }
}
