/*
 * Bundles four registration objects for one ChaCha20Poly1305 key type and installs them into a
 * ConfigRegistry. KEY_TEMPLATE is shared by the key creator and key format registrations, so both
 * are bound to the same type URL. register adds the four objects in a fixed order and passes on
 * any GeneralSecurityException the registry throws.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract class ChaCha20Poly1305Config {

    public static final PrimitiveRegistration
            PRIMITIVE_REGISTRATION =
            PrimitiveRegistration.create(
                    ChaCha20Poly1305PrimitiveFactory.INSTANCE,
                    ChaCha20Poly1305Primitive.class,
                    PrimitiveMarker.class);

    /**
     * Static fields initialise in textual order, so this must stay above the two registrations
     * that read it.
     */
    public static final TypeUrlTemplate KEY_TEMPLATE =
            TypeUrlTemplates.forUrl("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key");
    public static final KeyCreatorRegistration KEY_CREATOR_REGISTRATION =
            KeyCreatorRegistration.create(ChaCha20Poly1305KeyCreator.INSTANCE, KEY_TEMPLATE, PrimitiveMarker.class);
    public static final KeyManagerRegistration KEY_MANAGER_REGISTRATION =
            KeyManagerRegistration.create(
                    ChaCha20Poly1305KeyParser.INSTANCE,
                    ChaCha20Poly1305ManagedKey.class,
                    ChaCha20Poly1305KeyProto.class);
    public static final KeyManagerRegistrationWithOutput KEY_FORMAT_REGISTRATION =
            KeyManagerRegistrationWithOutput.create(
                    ChaCha20Poly1305KeyFormatHandler.INSTANCE,
                    KEY_TEMPLATE,
                    ChaCha20Poly1305KeyProto.class);

    /**
     * The add calls run one after another, so an exception from one skips every call after it.
     */
    public static void register(ConfigRegistry config) throws GeneralSecurityException {
        config.addPrimitiveConstructor(PRIMITIVE_REGISTRATION);
        config.addKeyCreator(KEY_CREATOR_REGISTRATION);
        config.addKeyManager(KEY_MANAGER_REGISTRATION);
        config.addKeyFormat(KEY_FORMAT_REGISTRATION);
    }
}
