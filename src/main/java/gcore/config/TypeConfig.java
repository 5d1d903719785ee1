package gcore.config;

/**
 * An object type: its components, the group it belongs to and the type it extends.
 */
public class TypeConfig extends ComponentCompositeConfig {

    private String group;

    private TypeConfig superType;

    public String getGroup() {
        return group;
    }

    public void setGroup( String group ) {
        this.group = group;
    }

    public TypeConfig getSuperType() {
        return superType;
    }

    public void setSuperType( TypeConfig superType ) {
        this.superType = superType;
    }

}
