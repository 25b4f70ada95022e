package ads.internal;

import common.util.Clock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records named timings as text. A toggle call on a key with no pending start stores a clock.d()
 * reading; the next call for that key removes it and appends the difference, so a key can be timed
 * again and again. startTimes holds the pending starts and timings holds every finished value per
 * key. buildEntries flattens these into TimingEntry objects.
 */
public final class TimingRecorder {
    public final Clock clock;
    public final Map<String, List<String>> timings;
    public final Map<String, Long> startTimes;
    public TimingRecorder(Clock clock) {
        this.clock = clock;
        this.timings = new HashMap<>();
        this.startTimes = new HashMap<>();
    }

    /**
     * With a start reading of 1000 and a stop reading of 1250, "250" is appended under k and the
     * pending start is removed.
     */
    public final void toggleTiming(String k) {
        if (startTimes.containsKey(k)) {
            long now = clock.d();
            Long longValue = startTimes.remove(k);
            StringBuilder sb = new StringBuilder(20);
            sb.append(now - longValue);
            addEntry(k, sb.toString());
        } else {
            startTimes.put(k, clock.d());
        }
    }

    /**
     * Same as toggleTiming, except the label goes before the number: label "x" with a difference
     * of 250 stores "x250".
     */
    public final void toggleLabeledTiming(String k, String label) {
        if (startTimes.containsKey(k)) {
            long now = clock.d();
            Long longValue = startTimes.remove(k);
            StringBuilder sb = new StringBuilder(label.length() + 20);
            sb.append(label);
            sb.append(now - longValue);
            addEntry(k, sb.toString());
        } else {
            startTimes.put(k, clock.d());
        }
    }

    /**
     * A key with one value keeps its plain name, such as "load" for ["5"]; "load" with ["5", "7"]
     * gives "load.1"=5 and "load.2"=7. Key order follows HashMap iteration, which is unspecified,
     * and values under a key keep the order they were added in.
     */
    public final List<TimingEntry> buildEntries() {
        List<TimingEntry> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> next : timings.entrySet()) {
            if (next.getValue().size() > 1) {
                // Several values under one key are numbered as "key.1", "key.2", ...
                int i = 0;
                for (String value : next.getValue()) {
                    String key = next.getKey();
                    i++;
                    StringBuilder sb = new StringBuilder(
                            String.valueOf(key).length() + 12);
                    sb.append(key);
                    sb.append(".");
                    sb.append(i);
                    list.add(new TimingEntry(sb.toString(), value));
                }
            } else {
                list.add(new TimingEntry(next.getKey(),
                        next.getValue().get(0)));
            }
        }
        return list;
    }

    /**
     * Creates the list on first use, so any key in timings always has at least one value, which
     * buildEntries relies on when it calls get(0).
     */
    public final void addEntry(String k, String v) {
        if (!this.timings.containsKey(k)) {
            timings.put(k, new ArrayList<>());
        }
        timings.get(k).add(v);
    }
}
