// Stand-in for DAVdroid (at.bitfire.davdroid.resource.LocalTaskList): whether a tasks app (OpenTasks) provides
// its content provider on this device.
package at.bitfire.davdroid.resource;

import android.content.Context;

import at.bitfire.ical4android.TaskProvider;

public class LocalTaskList {
    public static boolean tasksProviderAvailable(Context context) {
        return context.getPackageManager().resolveContentProvider(TaskProvider.ProviderName.OpenTasks.authority, 0) != null;
    }
}
