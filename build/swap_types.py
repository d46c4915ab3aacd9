#!/usr/bin/env python3
"""Exchanges two resource type ids everywhere in a linked APK: swap_types.py APK.

aapt1 aborts unless attr is the package's first type (0x7f01), but the committed R.java was
numbered with anim there and attr at 0x7f03. aapt.sh therefore links with anim pinned at 0x7f03
and attr at 0x7f01, and this puts the two back: the type names and type chunk ids in
resources.arsc, and every reference to either type in it and in the compiled XML files.
"""
import struct
import sys
import zipfile

FIRST, SECOND = 0x01, 0x03
REFERENCES = {0x01, 0x02, 0x07, 0x08}  # reference, attribute, dynamic reference, dynamic attribute


def swap_id(value):
    if value >> 24 == 0x7f and (value >> 16) & 0xff in (FIRST, SECOND):
        other = SECOND if (value >> 16) & 0xff == FIRST else FIRST
        return (value & 0xff00ffff) | (other << 16)
    return value


def fix_u32(buf, off):
    struct.pack_into('<I', buf, off, swap_id(struct.unpack_from('<I', buf, off)[0]))


def fix_value(buf, off):
    """A Res_value: size, res0, dataType, data."""
    if buf[off + 3] in REFERENCES:
        fix_u32(buf, off + 4)


def chunks(buf, start, end):
    while start < end:
        kind, header, size = struct.unpack_from('<HHI', buf, start)
        yield kind, header, start
        start += size


def fix_arsc(buf):
    _, header, _ = struct.unpack_from('<HHI', buf, 0)
    for kind, _, pkg in chunks(buf, header, len(buf)):
        if kind != 0x0200:
            continue
        pkg_header, pkg_size = struct.unpack_from('<HI', buf, pkg + 2)
        type_strings = pkg + struct.unpack_from('<I', buf, pkg + 268)[0]
        # The type name of id N is string N-1 of the type string pool: exchange the two offsets.
        offsets = type_strings + struct.unpack_from('<H', buf, type_strings + 2)[0]
        a, b = offsets + 4 * (FIRST - 1), offsets + 4 * (SECOND - 1)
        buf[a:a + 4], buf[b:b + 4] = buf[b:b + 4], buf[a:a + 4]
        for kind, header, chunk in chunks(buf, pkg + pkg_header, pkg + pkg_size):
            if kind == 0x0202:  # type spec
                buf[chunk + 8] = swap_id(0x7f000000 | buf[chunk + 8] << 16) >> 16 & 0xff
            elif kind == 0x0201:  # type: entries, each a value or a bag
                buf[chunk + 8] = swap_id(0x7f000000 | buf[chunk + 8] << 16) >> 16 & 0xff
                count, entries = struct.unpack_from('<II', buf, chunk + 12)
                for i in range(count):
                    off = struct.unpack_from('<I', buf, chunk + header + 4 * i)[0]
                    if off == 0xffffffff:
                        continue
                    entry = chunk + entries + off
                    size, flags = struct.unpack_from('<HH', buf, entry)
                    if flags & 0x0001:
                        fix_u32(buf, entry + 8)  # parent
                        for m in range(struct.unpack_from('<I', buf, entry + 12)[0]):
                            fix_u32(buf, entry + size + 12 * m)  # attribute
                            fix_value(buf, entry + size + 12 * m + 4)
                    else:
                        fix_value(buf, entry + size)


def fix_xml(buf):
    _, header, _ = struct.unpack_from('<HHI', buf, 0)
    for kind, node_header, chunk in chunks(buf, header, len(buf)):
        size = struct.unpack_from('<I', buf, chunk + 4)[0]
        if kind == 0x0180:  # resource map: the attribute ids
            for off in range(chunk + node_header, chunk + size, 4):
                fix_u32(buf, off)
        elif kind == 0x0102:  # start element
            start, attr_size, count = struct.unpack_from('<HHH', buf, chunk + node_header + 8)
            for i in range(count):
                fix_value(buf, chunk + node_header + start + i * attr_size + 12)
        elif kind == 0x0104:  # text
            fix_value(buf, chunk + node_header + 4)


def main(apk):
    with zipfile.ZipFile(apk) as zin:
        items = [(info, bytearray(zin.read(info))) for info in zin.infolist()]
    for info, data in items:
        if info.filename == 'resources.arsc':
            fix_arsc(data)
        elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
            fix_xml(data)
    with zipfile.ZipFile(apk, 'w') as zout:
        for info, data in items:
            zout.writestr(info, bytes(data))


if __name__ == '__main__':
    main(sys.argv[1])
