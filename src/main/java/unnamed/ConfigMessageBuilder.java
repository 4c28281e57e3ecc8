/*
 * Fluent builder for EventConfigMessage: each setter calls copyOnWrite before writing through the
 * message's static setter on instance, then returns this for chaining.
 */
package unnamed;

public final class ConfigMessageBuilder extends MessageBuilder<EventConfigMessage, ConfigMessageBuilder> implements MessageOrBuilder {
    public final ConfigMessageBuilder setConfigEntry(ConfigEntry configEntry) {
        copyOnWrite();
        EventConfigMessage.setConfigEntry((EventConfigMessage) instance, configEntry);
        return this;
    }
    public final ConfigMessageBuilder setConfigValue(ConfigEntryValue configEntryValue) {
        copyOnWrite();
        EventConfigMessage.setConfigValue((EventConfigMessage) instance, configEntryValue);
        return this;
    }
    public final ConfigMessageBuilder setStatus(int i) {
        copyOnWrite();
        EventConfigMessage.setStatus((EventConfigMessage) instance, i);
        return this;
    }

    /**
     * The options argument is not read; building starts from the default instance.
     */
    public ConfigMessageBuilder(ConfigOptions o) {
        super(EventConfigMessage.getDefaultInstance());
    }
}
