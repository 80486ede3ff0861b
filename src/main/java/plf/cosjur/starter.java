package plf.cosjur;

// the starter module: the code names it only as a field's type
public class starter {
}
