/*
 * Id and name pair for one selectable attribute. It can be built with the no-argument constructor
 * plus setters, or with the two-argument constructor.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 可选属性（职务、职称、层级等）。
 */
public class ProductAttributeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String name;

    public ProductAttributeDTO() {
    }

    /**
     * The Long id is unboxed into the long field, so passing null throws NullPointerException.
     */
    public ProductAttributeDTO(String name, Long id) {
        this.name = name;
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
