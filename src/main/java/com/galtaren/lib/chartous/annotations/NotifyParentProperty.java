package com.galtaren.lib.chartous.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Использйц для свойства внутри класс PenData.
 * Для того, чтобы заставить PropertyGridInfo показывать вложенное свойство, использйет NotifyParentPropertyAttribute(bool)
 * как пример в VisualStyle. Вложенные свойства пр этом не определенны в IDesigner. Это подсказка для IDesigner, чтобы он
 * уведомил PropertyGridInfo показать вложенные свойтсва.
 * <p/>
 * Для PropGrid
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface NotifyParentProperty
{
    /**
     * True asks the grid to show the nested properties of this property.
     */
    public boolean value();
}
