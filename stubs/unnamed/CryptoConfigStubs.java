// Stand-in for the crypto library's registration types, used by ChaCha20Poly1305Config; not the real library.
// Handlers are plain tokens here: nothing in this project encrypts.
package unnamed;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

interface Registration {
    Object handler();
    Object first();
    Object second();
}

record PrimitiveRegistration(Object handler, Object first, Object second) implements Registration {
    static PrimitiveRegistration create(Object factory, Class<?> primitive, Class<?> marker) { return new PrimitiveRegistration(factory, primitive, marker); }
}
record KeyCreatorRegistration(Object handler, Object first, Object second) implements Registration {
    static KeyCreatorRegistration create(Object creator, TypeUrlTemplate template, Class<?> marker) { return new KeyCreatorRegistration(creator, template, marker); }
}
record KeyManagerRegistration(Object handler, Object first, Object second) implements Registration {
    static KeyManagerRegistration create(Object parser, Class<?> key, Class<?> proto) { return new KeyManagerRegistration(parser, key, proto); }
}
record KeyManagerRegistrationWithOutput(Object handler, Object first, Object second) implements Registration {
    static KeyManagerRegistrationWithOutput create(Object handler, TypeUrlTemplate template, Class<?> proto) { return new KeyManagerRegistrationWithOutput(handler, template, proto); }
}

/** Registering the same key again with another handler fails. */
final class ConfigRegistry {
    final Map<List<Object>, Object> entries = new HashMap<>();

    private void add(String kind, Registration r) throws GeneralSecurityException {
        Object old = entries.putIfAbsent(List.of(kind, r.first(), r.second()), r.handler());
        if (old != null && old != r.handler()) throw new GeneralSecurityException(kind + " already registered for " + r.first());
    }

    void addPrimitiveConstructor(PrimitiveRegistration r) throws GeneralSecurityException { add("primitive", r); }
    void addKeyCreator(KeyCreatorRegistration r) throws GeneralSecurityException { add("creator", r); }
    void addKeyManager(KeyManagerRegistration r) throws GeneralSecurityException { add("manager", r); }
    void addKeyFormat(KeyManagerRegistrationWithOutput r) throws GeneralSecurityException { add("format", r); }
}

record TypeUrlTemplate(String url) {}
final class TypeUrlTemplates {
    static TypeUrlTemplate forUrl(String url) { return new TypeUrlTemplate(url); }
}

enum ChaCha20Poly1305PrimitiveFactory { INSTANCE }
enum ChaCha20Poly1305KeyCreator { INSTANCE }
enum ChaCha20Poly1305KeyParser { INSTANCE }
enum ChaCha20Poly1305KeyFormatHandler { INSTANCE }
interface ChaCha20Poly1305Primitive {}
interface PrimitiveMarker {}
final class ChaCha20Poly1305ManagedKey {}
final class ChaCha20Poly1305KeyProto {}
