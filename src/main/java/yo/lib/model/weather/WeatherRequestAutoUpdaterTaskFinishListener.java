/*
 * Handles the end of a weather load task that the updater started or adopted. It detaches itself
 * from the task, clears updater.myWeatherTask and reads the cached request node's error id. A
 * cancelled task leaves the retry count as it was; otherwise an error increments it and no error
 * resets it to 0. It then always calls validate() to schedule the next step.
 */
package yo.lib.model.weather;

import org.json.JSONObject;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.json.JsonUtil;
import rs.lib.task.TaskEvent;

class WeatherRequestAutoUpdaterTaskFinishListener implements EventListener {

    final WeatherRequestAutoUpdater updater;

    WeatherRequestAutoUpdaterTaskFinishListener(WeatherRequestAutoUpdater updater) {
        this.updater = updater;
    }

    public void onEvent(Event event) {
        WeatherLoadTask task = (WeatherLoadTask)((TaskEvent)event).getTask();
        if (Thread.currentThread() != RsSystemContext.geti().mainThreadController.getThread())
            throw new RuntimeException("not in main thread, task.name=" + task.getName());
        // Removing the listener and clearing the task first lets the validate() below send a fresh
        // request.
        task.onFinishSignal.remove(this);
        updater.myWeatherTask = null;

        JSONObject node = WeatherManager.geti().getRequestNode(task.getRequest().locationId, task.getRequest().requestId, false);
        String errorId = null;
        // When the node is missing, errorId stays null, so a non-cancelled finish is counted as
        // success and resets the retry count.
        if (node != null) {
            JSONObject errorNode = JsonUtil.getJson(node, "error");
            errorId = JsonUtil.getAttribute(errorNode, "id");
        } else {
            D.severe("onWeatherUpdate, cache node missing");
            String s = "onWeatherUpdate, cache node missing";
            updater.log(s);
        }

        if(task.isCancelled())updater.validate();
        else {
            if(errorId == null)updater.myRetryCount = 0;
            else updater.myRetryCount++;
            updater.validate();
        }
    }
}
