#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that src/main/res defines to the
number that the code's id tables give it (music_visualizer2's tables, the fullest)."""
import glob, os, re

TYPES = {0x01: 'attr', 0x02: 'drawable', 0x03: 'layout', 0x04: 'anim', 0x05: 'xml', 0x06: 'raw',
         0x07: 'array', 0x08: 'bool', 0x09: 'color', 0x0a: 'dimen', 0x0b: 'id', 0x0c: 'integer',
         0x0d: 'string', 0x0e: 'style', 0x0f: 'menu'}
RES = 'src/main/res'

table = {}
for path in glob.glob('src/main/java/com/h6ah4i/android/music_visualizer2/*.java'):
    for name, value in re.findall(r'static final int (\w+)\s*=\s*(0x7[fF]\w+|21\d{8})\s*;', open(path).read()):
        number = int(value, 0)
        kind = TYPES.get((number >> 16) & 0xff)
        if kind and number >> 24 == 0x7f:
            table[(kind, name)] = number

defined = {}
for path in glob.glob(RES + '/*/*'):
    folder = os.path.basename(os.path.dirname(path)).split('-')[0]
    text = open(path, errors='replace').read()
    if folder != 'values':
        name = os.path.splitext(os.path.basename(path))[0].split('.')[0]
        defined[(folder, name)] = name
    elif os.path.basename(path) == 'public.xml':
        continue
    else:
        for tag, name in re.findall(r'<(\w+(?:-array)?)\s[^>]*?name="([^"]+)"', text):
            if tag == 'item':
                m = re.search(r'<item\s[^>]*type="(\w+)"[^>]*name="%s"|<item\s[^>]*name="%s"[^>]*type="(\w+)"'
                              % (re.escape(name), re.escape(name)), text)
                if not m:
                    continue
                tag = m.group(1) or m.group(2)
            tag = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None}.get(tag, tag)
            if tag:
                defined[(tag, name.replace('.', '_'))] = name
    defined.update((('id', n), n) for n in re.findall(r'@\+id/(\w+)', text))

lines = ['<?xml version="1.0" encoding="utf-8"?>',
         '<!-- Written by build/pin_ids.py from the code\'s id tables: do not edit. -->', '<resources>']
for (kind, name), number in sorted(table.items(), key=lambda kv: kv[1]):
    if (kind, name) in defined:
        lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (kind, defined[(kind, name)], number))
lines.append('</resources>')
os.makedirs(RES + '/values', exist_ok=True)
open(RES + '/values/public.xml', 'w').write('\n'.join(lines) + '\n')
