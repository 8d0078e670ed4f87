/*
 * Runs each task on a new thread. A delayed task sleeps on its own thread and is recorded by the
 * runnable's hash code, so removeCallbacks can interrupt it before it runs.
 */
package soldavex;

import java.util.HashMap;

import rogo.iot.module.platform.IoTRunnableHandler;

public class RunnableHandlerImpl implements IoTRunnableHandler {


    private HashMap<Integer, Thread> threads;
    public RunnableHandlerImpl(){
        threads=new HashMap<>();
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        // Only postDelayed records threads, so tasks started by post cannot be reached here. Map
        // entries are never removed.
        Thread thr=threads.get(runnable.hashCode());
        if (thr !=null){
            thr.interrupt();
        }
    }

    @Override
    public boolean post(Runnable runnable) {
        new Thread(runnable).start();
        return true;
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        // An interrupt during the sleep throws, the exception is swallowed, and the task never
        // runs. Once run has begun, the interrupt only sets a flag that the task may ignore.
        Thread thr = new Thread(() -> {
            try {
                Thread.sleep(delayMillis);
                runnable.run();
            }catch (Exception ex){
            }
        });
        // Posting the same runnable again replaces its entry, so only the latest delayed thread
        // can be cancelled.
        threads.put(runnable.hashCode(), thr);
        thr.start();
    }

    @Override
    public void removeCallbacksAndMessages(Runnable runnable) {
        removeCallbacks(runnable);
    }
}
