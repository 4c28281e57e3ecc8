package unnamed;

/** Stand-in for the consent library's location check: the stand-in asks wherever the user is. Not the real library. */
public enum ConsentFormOption {
    DEFAULT
}
