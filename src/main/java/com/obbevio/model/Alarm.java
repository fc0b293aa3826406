/*
 * Describes one alarm: its id, trigger time, tone, repeat frequency and linked discount, assembled
 * through the nested Builder because the constructor is private. After building, only the trigger
 * time and the enabled flag can change, since every other field is final.
 */
package com.obbevio.model;

import java.io.Serializable;
import java.util.Date;

public class Alarm implements Serializable {

    /**
     * Changing this value makes alarms serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 8532477295951846220L;

    private final long id;
    private final Discount discount;
    private final String toneUri;
    private final AlarmFrequency frequency;
    private Date when;
    private boolean isEnabled;

    /**
     * Copies builder values as they stand, so anything never set arrives as a Java default: id 0,
     * a null time, tone, frequency and discount, and disabled.
     */
    private Alarm(Builder builder) {
        id = builder.id;
        when = builder.when;
        isEnabled = builder.isEnabled;
        toneUri = builder.toneUri;
        frequency = builder.frequency;
        discount = builder.discount;
    }

    public long getId() {
        return id;
    }

    /**
     * Returns the stored Date object itself, so changing that object changes this alarm's time.
     */
    public Date getWhen() {
        return when;
    }

    public void setWhen(Date when) {
        this.when = when;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public String getToneUri() {
        return toneUri;
    }

    public AlarmFrequency getFrequency() {
        return frequency;
    }

    public Discount getDiscount() {
        return discount;
    }

    public static class Builder {
        private long id;
        private Date when;
        private boolean isEnabled;
        private String toneUri;
        private AlarmFrequency frequency;
        private Discount discount;

        public Builder id(long id) {
            this.id = id;
            return this;
        }

        public Builder when(Date when) {
            this.when = when;
            return this;
        }

        public Builder isEnabled(boolean isEnabled) {
            this.isEnabled = isEnabled;
            return this;
        }

        public Builder toneUri(String toneUri) {
            this.toneUri = toneUri;
            return this;
        }

        public Builder frequency(AlarmFrequency frequency) {
            this.frequency = frequency;
            return this;
        }

        public Builder discount(Discount discount) {
            this.discount = discount;
            return this;
        }

        /**
         * Performs no checks; each call makes a new Alarm from the builder's current values.
         */
        public Alarm build() {
            Alarm alarm = new Alarm(this);
            return alarm;
        }
    }
}
